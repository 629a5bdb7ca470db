/*
 * Meta-annotation read at runtime. It names the setter to call on a view and the listener
 * interface that setter takes, as OnClick uses it.
 */
package com.calvira.sdk.resource;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 事件注解的元注解：监听器的设置方法名与监听器类型
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
public @interface EventBase {
    String listenerSetter();

    Class<?> listenerType();
}

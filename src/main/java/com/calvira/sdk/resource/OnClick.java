/*
 * Method annotation carrying a view id name. Its EventBase tells the binder to attach it through
 * setOnClickListener with a View.OnClickListener.
 */
package com.calvira.sdk.resource;

import android.view.View;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 按 id 名为控件绑定点击方法，见 ReflectResource.injectEvent
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@EventBase(listenerSetter = "setOnClickListener", listenerType = View.OnClickListener.class)
public @interface OnClick {
    String value();
}

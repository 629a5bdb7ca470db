/*
 * Runtime-retained field annotation whose value is a view id name, for example @Inject("tv_back").
 */
package com.calvira.sdk.resource;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 按 id 名注入控件，见 ReflectResource.inject
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Inject {
    String value();
}

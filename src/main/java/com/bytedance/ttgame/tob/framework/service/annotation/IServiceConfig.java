package com.bytedance.ttgame.tob.framework.service.annotation;

/**
 * Binding of a service API to its implementation, named API + "__ServiceConfig".
 */
public interface IServiceConfig {
    String getApiName();

    String getImplName();

    Object newInstance();

    boolean isLifecycle();
}

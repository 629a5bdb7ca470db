package com.bytedance.ttgame.tob.framework.service.annotation;

/**
 * Binding of a service API to a factory registered with ServiceManager.registerService.
 */
public interface IServiceFactory {
    Object create();
}

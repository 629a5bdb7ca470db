/*
 * Describes how one service is bound: the interface and implementation names as plain strings, a
 * factory that builds a new HostServiceImpl, and a flag marking the service as having no
 * lifecycle.
 */
package com.bytedance.ttgame.tob.common.host.delegate.api;

import com.bytedance.ttgame.tob.common.host.delegate.impl.HostServiceImpl;
import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;

/**
 * Binds HostService to HostServiceImpl.
 */
public class HostService__ServiceConfig implements IServiceConfig {

    public String getApiName() {
        return "com.bytedance.ttgame.tob.common.host.delegate.api.HostService";
    }

    public String getImplName() {
        return "com.bytedance.ttgame.tob.common.host.delegate.impl.HostServiceImpl";
    }

    /**
     * Allocates a new object on every call.
     */
    public Object newInstance() {
        return new HostServiceImpl();
    }

    public boolean isLifecycle() {
        return false;
    }
}

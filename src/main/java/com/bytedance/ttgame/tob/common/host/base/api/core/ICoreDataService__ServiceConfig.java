/*
 * Registration record that tells the service framework to serve the core data interface with
 * CoreDataService and how to construct it. Both class names are unchecked strings, so renaming or
 * moving either class requires updating them.
 */
package com.bytedance.ttgame.tob.common.host.base.api.core;

import com.bytedance.ttgame.tob.common.host.base.impl.core.CoreDataService;
import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ICoreDataService__ServiceConfig implements IServiceConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String getApiName() {
        return "com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService";
    }

    public String getImplName() {
        return "com.bytedance.ttgame.tob.common.host.base.impl.core.CoreDataService";
    }

    /**
     * Uses PatchProxy's result when it yields one; otherwise defers to newInstance_2.
     */
    public Object newInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "435b72d64d0ce6d9799f3a990ad2250e");
        if (proxy != null) {
            return proxy.result;
        }
        return newInstance_2();
    }

    public ICoreDataService newInstance_2() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "435b72d64d0ce6d9799f3a990ad2250e");
        if (proxy != null) {
            return (ICoreDataService) proxy.result;
        }
        // Each call that reaches this line creates a new CoreDataService.
        return new CoreDataService();
    }

    /**
     * Returns false, so this service is not flagged as a lifecycle service.
     */
    public boolean isLifecycle() {
        return false;
    }
}

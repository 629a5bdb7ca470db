/*
 * Describes to the service framework how to build the AppLog init service: the API interface name,
 * the implementation class name, a lifecycle flag, and an on-demand factory.
 */
package com.bytedance.ttgame.tob.optional.applog.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.applog.impl.AppLogInitService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class IAppLogInitService__ServiceConfig implements IServiceConfig{
    public static ChangeQuickRedirect changeQuickRedirect;

    public IAppLogInitService__ServiceConfig() {
    }

    @Override
    public boolean isLifecycle() {
        // Always true for this service, so the framework treats it as a lifecycle service.
        return true;
    }

    @Override
    public String getApiName() {
        return "com.bytedance.ttgame.tob.optional.applog.api.IAppLogInitService";
    }

    @Override
    public String getImplName() {
        return "com.bytedance.ttgame.tob.optional.applog.impl.AppLogInitService";
    }

    /**
     * Delegates to the typed newInstance_2, so each call builds a new AppLogInitService unless a
     * Robust patch supplies the object.
     */
    @Override
    public Object newInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "29590a80bed735e61b8a1f8532e30750");
        if (result != null) {
            return result.result;
        }
        return newInstance_2();
    }

    public IAppLogInitService newInstance_2() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "29590a80bed735e61b8a1f8532e30750");
        if (result != null) {
            return (IAppLogInitService) result.result;
        }
        return new AppLogInitService();
    }
}

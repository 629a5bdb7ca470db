/*
 * Registration record that binds the app log service interface to its implementation class by name
 * and builds instances on request. Both names are string literals, so a moved or renamed class
 * leaves them stale unless they are updated.
 */
package com.bytedance.ttgame.tob.common.host.base.api.applog;

import com.bytedance.ttgame.tob.common.host.base.impl.applog.AppLogService;
import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class IAppLogService__ServiceConfig implements IServiceConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String getApiName() {
        return "com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService";
    }

    public String getImplName() {
        return "com.bytedance.ttgame.tob.common.host.base.impl.applog.AppLogService";
    }

    /**
     * A non-null PatchProxy result replaces the normal path; otherwise construction is delegated
     * to newInstance_2.
     */
    public Object newInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "be25aabb636f7e64470fd4352504280d");
        if (proxy != null) {
            return proxy.result;
        }
        return newInstance_2();
    }

    public IAppLogService newInstance_2() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "be25aabb636f7e64470fd4352504280d");
        if (proxy != null) {
            return (IAppLogService) proxy.result;
        }
        // Each call that gets here creates a separate AppLogService.
        return new AppLogService();
    }

    /**
     * Returns false, so this service is not flagged as a lifecycle service.
     */
    public boolean isLifecycle() {
        return false;
    }
}

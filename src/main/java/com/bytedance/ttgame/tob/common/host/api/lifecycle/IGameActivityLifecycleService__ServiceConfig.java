/*
 * Registration record that tells the service framework which interface and which implementation
 * make up the activity lifecycle service, and how to build an instance. Both names are plain
 * strings that the compiler does not check, so moving or renaming either class means editing them
 * by hand.
 */
package com.bytedance.ttgame.tob.common.host.api.lifecycle;

import com.bytedance.ttgame.tob.common.host.base.impl.lifecycle.GameActivityLifecycleService;
import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class IGameActivityLifecycleService__ServiceConfig implements IServiceConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String getApiName() {
        return "com.bytedance.ttgame.tob.common.host.api.lifecycle.IGameActivityLifecycleService";
    }

    public String getImplName() {
        return "com.bytedance.ttgame.tob.common.host.base.impl.lifecycle.GameActivityLifecycleService";
    }

    /**
     * Asks PatchProxy first and returns its result when it yields one; otherwise it builds the
     * instance through newInstance_2.
     */
    public Object newInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "7003eb9fd52644f84d394e77368eb651");
        if (proxy != null) {
            return proxy.result;
        }
        return newInstance_2();
    }

    public IGameActivityLifecycleService newInstance_2() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "7003eb9fd52644f84d394e77368eb651");
        if (proxy != null) {
            return (IGameActivityLifecycleService) proxy.result;
        }
        // Reached only when PatchProxy returned null, and gives a new instance on each call.
        return new GameActivityLifecycleService();
    }

    /**
     * Returns true here, which matches the interface's extension of ILifecycleService.
     */
    public boolean isLifecycle() {
        return true;
    }
}

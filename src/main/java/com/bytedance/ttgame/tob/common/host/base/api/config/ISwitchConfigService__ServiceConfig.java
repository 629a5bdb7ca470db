/*
 * Registration record that maps the switch config interface to its implementation by name and
 * creates instances. The names are not checked by the compiler, so they must track any rename or
 * move of either class.
 */
package com.bytedance.ttgame.tob.common.host.base.api.config;

import com.bytedance.ttgame.tob.common.host.base.impl.config.SwitchConfigService;
import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ISwitchConfigService__ServiceConfig implements IServiceConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String getApiName() {
        return "com.bytedance.ttgame.tob.common.host.base.api.config.ISwitchConfigService";
    }

    public String getImplName() {
        return "com.bytedance.ttgame.tob.common.host.base.impl.config.SwitchConfigService";
    }

    /**
     * Returns PatchProxy's result when there is one; otherwise it falls through to newInstance_2.
     */
    public Object newInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "03488ca8e9696908ed91fb002a79086c");
        if (proxy != null) {
            return proxy.result;
        }
        return newInstance_2();
    }

    public ISwitchConfigService newInstance_2() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "03488ca8e9696908ed91fb002a79086c");
        if (proxy != null) {
            return (ISwitchConfigService) proxy.result;
        }
        // Builds a fresh SwitchConfigService on every call that reaches this line.
        return new SwitchConfigService();
    }

    /**
     * Returns false: this service is not treated as a lifecycle service.
     */
    public boolean isLifecycle() {
        return false;
    }
}

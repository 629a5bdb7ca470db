package com.bytedance.ttgame.tob.framework.dynamic_r;

import com.bytedance.ttgame.tob.common.host.framework.FrameworkInit;

/**
 * Looks up the host's resources by name, so that code shared with plugins needs no R class.
 */
public class DynamicR {

    /**
     * 0 when the resource does not exist or the host is not started yet.
     */
    public static int getResId(String name, String type) {
        if (FrameworkInit.app == null) {
            return 0;
        }
        return FrameworkInit.app.getResources().getIdentifier(name, type, FrameworkInit.app.getPackageName());
    }
}

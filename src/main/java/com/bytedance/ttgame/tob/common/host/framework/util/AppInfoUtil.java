package com.bytedance.ttgame.tob.common.host.framework.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class AppInfoUtil {

    /**
     * A local test build is a debuggable one.
     */
    public static boolean isLocalTest(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}

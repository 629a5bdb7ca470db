/*
 * Reports whether the host app's ApplicationInfo carries FLAG_DEBUGGABLE, returning false when the
 * context or its ApplicationInfo is null.
 */
package com.calvira.sdk.function.tracking;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * 判断宿主应用是否为 debug 包（各统计 SDK 的日志开关）。
 */
public final class DebugChecker {

    private DebugChecker() {
    }

    public static boolean isDebuggable(Context context) {
        if (context == null || context.getApplicationInfo() == null) {
            return false;
        }
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}

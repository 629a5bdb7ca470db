/*
 * Small helpers: a permission check for the calling process or this process, and info logging that
 * prints only in debug mode.
 */
package com.calvira.sdk.tracking;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 统计模块工具
 */
public class TrackUtil {

    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void log(String tag, String msg) {
        TrackingLogger.getLogger(false).info(tag, msg);
    }
}

/*
 * Reports a device as rooted when its build tags contain test-keys or when any path in a fixed
 * list of su binary and Superuser locations exists. Checks stop at the first hit, and false means
 * none matched.
 */
package com.calvira.sdk.util.common;

import android.os.Build;

import java.io.File;

/**
 * Root 检测：测试签名的系统，或常见位置存在 su
 */
public class CheckRoot {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/data/local/xbin/su",
            "/data/local/bin/su", "/su/bin/su", "/system/app/Superuser.apk"};

    public static boolean isDeviceRooted() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}

package com.bytedance.ttgame.tob.common.host.framework.permission;

import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Arrays;

public class PermissionInterceptor {

    /**
     * Below Android 6 every permission is granted at install, so the request is answered here
     * with all granted and true is returned; otherwise false and the request goes on.
     */
    public static boolean handlePermissionRequest(String[] permissions, IPermissionReqListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return false;
        }
        if (listener != null) {
            int[] results = new int[permissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            listener.onPermissionRequest(true, permissions, results);
        }
        return true;
    }
}

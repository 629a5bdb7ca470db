/*
 * Wraps PermissionController.checkPermission. On Android 11+, for apps targeting API 30+, the two
 * external storage permissions are not requested. They are split off and the rest are requested.
 * The listener gets the requested results with the storage permissions appended as granted.
 */
package com.bytedance.ttgame.tob.common.host.framework.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionCompat {

    /**
     * From Android 11 on an app targeting API 30+ gets no storage permission (scoped storage):
     * those count as granted and only the others are requested.
     */
    public static void checkPermissionCompatTarget30(Activity activity, String[] permissions, IPermissionReqListener listener) {
        // A null activity or null permissions, an older device or an older target all take the
        // plain path unchanged.
        if (activity == null || permissions == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                || activity.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.R) {
            PermissionController.checkPermission(activity, permissions, listener);
            return;
        }
        List<String> storage = Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        List<String> others = new ArrayList<>();
        List<String> skipped = new ArrayList<>();
        // Keeps the given order within each list; duplicates stay as they came.
        for (String permission : permissions) {
            (storage.contains(permission) ? skipped : others).add(permission);
        }
        // With nothing to skip, the original array is passed through untouched.
        if (skipped.isEmpty()) {
            PermissionController.checkPermission(activity, permissions, listener);
            return;
        }
        // others is empty when only storage was asked, and then the controller gets an empty
        // array.
        PermissionController.checkPermission(activity, others.toArray(new String[0]), (allGranted, reqPermissions, grantResults) -> {
            // Example: asking for CAMERA and WRITE_EXTERNAL_STORAGE gives merged [CAMERA,
            // WRITE_EXTERNAL_STORAGE] with results [the camera result, GRANTED].
            String[] merged = new String[reqPermissions.length + skipped.size()];
            int[] mergedResults = new int[merged.length];
            System.arraycopy(reqPermissions, 0, merged, 0, reqPermissions.length);
            System.arraycopy(grantResults, 0, mergedResults, 0, grantResults.length);
            for (int i = 0; i < skipped.size(); i++) {
                merged[reqPermissions.length + i] = skipped.get(i);
                mergedResults[reqPermissions.length + i] = PackageManager.PERMISSION_GRANTED;
            }
            if (listener != null) {
                // allGranted is passed on as the controller gave it, since every appended entry is
                // granted.
                listener.onPermissionRequest(allGranted, merged, mergedResults);
            }
        });
    }
}

/*
 * Coordinates runtime permission requests: checkPermission decides whether a request is needed,
 * and dispatchPermissionResult delivers the outcome. checkPermission first lets
 * PermissionInterceptor take the request. It then answers at once if every permission is already
 * granted or none may be requested. Otherwise it stores the listener under a new request code in a
 * static map and starts PermissionActivity with that code and the list. The activity later passes
 * the system result to dispatchPermissionResult, which takes the entry out of the map, adds the
 * not-requested permissions as denied and reports success only if every result is granted.
 */
package com.bytedance.ttgame.tob.common.host.framework.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import jaldalix.android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class PermissionController {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final static String TAG = "PermissionController";

    /**
     * Request codes cycle from 1 to 255. An entry that is never answered stays in the map until
     * its code comes round again and is overwritten.
     */
    private static final int MAX_REQUEST_CODE = 0xFF;

    private static final int FIRST_REQUEST_CODE = 1;

    // request code 自增
    private static int sIncRequestCode;
    /**
     * Keyed by request code. Entries are added in checkPermission and removed only in
     * dispatchPermissionResult.
     */
    private static Map<Integer, PermissionRequestInfo> sListenerMap = new HashMap<>();

    /**
     * These intent extra keys are shared with PermissionActivity. KEY_ALLOW_CLOSE is read by the
     * activity but never set in checkPermission.
     */
    public final static String KEY_REQUEST_CODE = "key_request_code";
    public final static String KEY_PERMISSIONS = "key_permissions";
    public final static String KEY_ALLOW_CLOSE = "key_allow_close";

    public static void checkPermission(Activity activity, String[] permissions, IPermissionReqListener listener) {
        if (PatchProxy.proxy(new Object[]{activity, permissions, listener}, null, changeQuickRedirect, true, "4eb8bff3f5b4e140d93954c5157c30dc") != null) {
            return;
        }
        // A null or empty array counts as granted and is answered with empty arrays. This check
        // runs before the activity check, so it answers even when the activity is null.
        if (permissions == null || permissions.length == 0) {
            listener.onPermissionRequest(true, new String[0], new int[0]);
            return;
        }

        if (activity == null) {
            // With a null activity and a non-empty array, the listener is never called.
            return;
        }

        // 拦截器已处理时直接返回
        if (PermissionInterceptor.handlePermissionRequest(permissions, listener)) {
            return;
        }

        // 先判断是否全部权限已授予
        ArrayList<String> unAuthPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (TextUtils.isEmpty(permission)) {
                // Empty names are never added to unAuthPermissions, so they count as granted. They
                // still appear in the arrays passed to the listener when every other permission is
                // granted.
                continue;
            }
            try {
                if (ContextCompat.checkSelfPermission(activity, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    unAuthPermissions.add(permission);
                }
            } catch (Exception e) {
                // 检查异常时按未授权处理
                unAuthPermissions.add(permission);
            }

        }
        ALogger.i(TAG, "checkPermission, permissions:" + Arrays.toString(permissions));
        ALogger.d(TAG, "checkPermission, unauthorizedPermissions:" + unAuthPermissions);
        if (unAuthPermissions.isEmpty()) {
            // 全部授权，直接回调
            if (listener != null) {
                // The result array is aligned with the original permissions array, including any
                // empty entries, and every slot is GRANTED.
                int[] grantResultArray = new int[permissions.length];
                for(int i = 0; i < permissions.length; ++i) {
                    grantResultArray[i] = PackageManager.PERMISSION_GRANTED;
                }
                listener.onPermissionRequest(true, permissions, grantResultArray);
            }
            return;
        }

        // 筛选出应该请求权限的列表
        ArrayList<String> shouldReqPermissions = new ArrayList<>();
        ArrayList<String> shouldNotReqPermissions = new ArrayList<>();
        for (String permission : unAuthPermissions) {
            if (shouldShowRequestTips(permission)) {
                shouldReqPermissions.add(permission);
            } else {
                shouldNotReqPermissions.add(permission);
            }
        }
        ALogger.d(TAG, "checkPermission, shouldRequestPermissions: " + shouldReqPermissions);
        ALogger.d(TAG, "checkPermission, shouldNotRequestPermissions: " + shouldNotReqPermissions);
        if (shouldReqPermissions.isEmpty()) {
            // 只存在不允许请求的权限，全部当做未授权处理
            if (listener != null) {
                // Every entry of the original array is reported as denied, including entries that
                // were already granted.
                int[] grantResults = new int[permissions.length];
                for(int i = 0; i < permissions.length; ++i) {
                    grantResults[i] = PackageManager.PERMISSION_DENIED;
                }

                listener.onPermissionRequest(false, permissions, grantResults);
            }
            return;
        }

        // 存在可正常请求的权限
        if (++sIncRequestCode > MAX_REQUEST_CODE) {
            sIncRequestCode = FIRST_REQUEST_CODE;
        }
        PermissionRequestInfo requestInfo = new PermissionRequestInfo();
        requestInfo.listener = listener;
        requestInfo.shouldNotReqPermissions = shouldNotReqPermissions;
        // The entry is stored before startActivity, so it already exists when the activity reports
        // back.
        sListenerMap.put(sIncRequestCode, requestInfo);

        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.putExtra(KEY_REQUEST_CODE, sIncRequestCode);
        // Only the permissions that are still ungranted are sent. Already granted ones do not
        // appear in the later result. For example, for [A, B] with A granted, the listener
        // receives only B and its result.
        intent.putStringArrayListExtra(KEY_PERMISSIONS, shouldReqPermissions);
        activity.startActivity(intent);
    }

    public static void checkPermissionCompatTarget30(Activity activity, String[] permissions, IPermissionReqListener listener) {
        if (PatchProxy.proxy(new Object[]{activity, permissions, listener}, null, changeQuickRedirect, true, "eb7ff7aaf7cc31bd1fd6f8021e2fdb4f") != null) {
            return;
        }
        // Delegates directly to PermissionCompat and does nothing else here.
        PermissionCompat.checkPermissionCompatTarget30(activity, permissions, listener);
    }

    public static void dispatchPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (PatchProxy.proxy(new Object[]{activity, new Integer(requestCode), permissions, grantResults}, null, changeQuickRedirect, true, "2e3cea5ea251ed0aea6bd83169d04a25") != null) {
            return;
        }
        if (activity == null) {
            return;
        }
        // Empty arrays mean the request was interrupted; the pending entry is removed and answered as denied.
        if (permissions.length == 0 || grantResults.length == 0) {
            PermissionRequestInfo pendingInfo = sListenerMap.remove(requestCode);
            if (pendingInfo != null && pendingInfo.listener != null) {
                pendingInfo.listener.onPermissionRequest(false, new String[0], new int[0]);
            }
            return;
        }

        //展示授权toast
        for (int i=0 ; i < grantResults.length; i++) {

            String permission = permissions[i];
            int result = grantResults[i];
            if (result != PackageManager.PERMISSION_GRANTED) {
                showGrantToast(activity.getApplicationContext(), permission);
                break;
            }
        }

        PermissionRequestInfo requestInfo = sListenerMap.remove(requestCode);
        // An unknown or already-handled request code reports nothing further.
        if (requestInfo == null) {
            return;
        }

        String[] mergePermissions;
        int[] mergeGrantResults;

        // 合并权限
        int shouldNotReqCount = requestInfo.shouldNotReqPermissions.size();
        if (shouldNotReqCount > 0) {
            // permissions & grantResults 均需合并 shouldNotReqPermissions
            mergePermissions = new String[permissions.length + shouldNotReqCount];
            mergeGrantResults = new int[grantResults.length + shouldNotReqCount];

            System.arraycopy(permissions, 0, mergePermissions, 0, permissions.length);
            System.arraycopy(requestInfo.shouldNotReqPermissions.toArray(new String[0]), 0, mergePermissions, permissions.length, shouldNotReqCount);

            System.arraycopy(grantResults, 0, mergeGrantResults, 0, grantResults.length);
            // Permissions that were not requested are always reported as denied.
            for(int i = grantResults.length; i < mergeGrantResults.length; i++) {
                mergeGrantResults[i] = PackageManager.PERMISSION_DENIED;
            }
        } else {
            mergePermissions = permissions;
            mergeGrantResults = grantResults;
        }

        ALogger.i(TAG, "dispatchPermissionResult, mergedPermissions: " + Arrays.toString(mergePermissions));
        ALogger.i(TAG, "dispatchPermissionResult, mergedGrantResults: " + Arrays.toString(mergeGrantResults));
        ALogger.d(TAG, "dispatchPermissionResult, req permissions: " + Arrays.toString(permissions));
        ALogger.d(TAG, "dispatchPermissionResult, req grantResults: " + Arrays.toString(grantResults));

        // 判断是否为授权失败
        for (int i = 0; i < mergeGrantResults.length; i++) {
            if (mergeGrantResults[i] != PackageManager.PERMISSION_GRANTED) {
                requestInfo.listener.onPermissionRequest(false, mergePermissions, mergeGrantResults);
                return;
            }
        }

        requestInfo.listener.onPermissionRequest(true, mergePermissions, mergeGrantResults);
    }

    /**
     * The toast text is read from a string resource resolved by name. dispatchPermissionResult
     * passes the application context.
     */
    private static void showGrantToast(Context context, String permission) {
        if (PatchProxy.proxy(new Object[]{context, permission}, null, changeQuickRedirect, true, "ad62313c05c833fcf06ba2da39dfdfbb") != null) {
            return;
        }
        if (TextUtils.isEmpty(permission)) {
            return;
        }

        if (Manifest.permission.CAMERA.equals(permission)) {
            CustomToast.showToast(context, context.getString(DynamicR.getResId("permission_tips_toast_camera", "string")));
        } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission) || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
            CustomToast.showToast(context, context.getString(DynamicR.getResId("permission_tips_toast_storage", "string")));
        }
    }

    /**
     * Returns true for every permission, so each ungranted permission goes to
     * shouldReqPermissions.
     */
    private static boolean shouldShowRequestTips(String permission) {
        return true;
    }

    /**
     * Holds the per-request state stored in sListenerMap. The private constructor limits creation
     * to PermissionController, and shouldNotReqPermissions starts as an empty list rather than
     * null.
     */
    public static class PermissionRequestInfo {
        public IPermissionReqListener listener;
        public ArrayList<String> shouldNotReqPermissions = new ArrayList<>();

        private PermissionRequestInfo() {}
    }


}

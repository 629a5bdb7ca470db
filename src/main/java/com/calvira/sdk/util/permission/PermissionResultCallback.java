package com.calvira.sdk.util.permission;

/**
 * 用户权限请求结果回调
 */
public interface PermissionResultCallback {

    /**
     * 权限申请回调
     * @param isGranted true:同意全部权限  false:拒绝存在的权限
     */
    void onResult(boolean isGranted);

}

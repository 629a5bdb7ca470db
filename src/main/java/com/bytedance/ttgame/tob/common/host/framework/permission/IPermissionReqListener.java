/*
 * Receives a request's outcome: whether all were granted, plus the permissions and their matching
 * results.
 */
package com.bytedance.ttgame.tob.common.host.framework.permission;

public interface IPermissionReqListener {
    void onPermissionRequest(boolean allGranted, String[] permissions, int[] grantResults);
}

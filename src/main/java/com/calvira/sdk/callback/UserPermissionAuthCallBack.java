/*
 * Has only a success method; no failure or cancellation is reported.
 */
package com.calvira.sdk.callback;

/**
 * 强制授权弹窗回调
 */
public interface UserPermissionAuthCallBack {

    void onAuthSuccess();
}

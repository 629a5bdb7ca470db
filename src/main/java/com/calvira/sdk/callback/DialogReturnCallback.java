/*
 * Notified when a dialog's back action is taken.
 */
package com.calvira.sdk.callback;

/**
 * 弹窗返回回调
 */
public interface DialogReturnCallback {

    void onBack();
}

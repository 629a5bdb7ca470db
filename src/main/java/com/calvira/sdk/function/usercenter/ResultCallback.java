/*
 * Callback that reports an operation's outcome as an integer code.
 */
package com.calvira.sdk.function.usercenter;

/**
 * 操作结果回调
 */
public interface ResultCallback {
    void onResult(int code);
}

/*
 * Generic dialog result: an action string plus an untyped result object.
 */
package com.calvira.sdk.callback;

/**
 * 通用弹窗结果回调，action 为 "100" 表示成功
 */
public interface ActionCallBack {

    void onActionResult(String action, Object result);
}

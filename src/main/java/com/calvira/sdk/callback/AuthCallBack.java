/*
 * Besides success or failure, it also carries tracking events as key and data strings, and logout
 * or account-cancellation notices.
 */
package com.calvira.sdk.callback;

/**
 * 授权回调：授权结果，以及账号登出、注销和埋点事件的通知
 */
public interface AuthCallBack {

    void onAuthSuccess();

    void onAuthFailed(String msg);

    void onTrackEvents(String key, String data);

    void onLogout();

    void onCancellationAccount();
}

/*
 * Declares what a login screen reports through: messages, tips, confirm dialogs, loading state,
 * close, back and retry, failures, and login, verification and registration results, the last two
 * answering with a boolean.
 */
package com.calvira.sdk.function.login.view;

import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.http.request.login.RegisterRequest;

public interface LoginViewCallback {
    void showMessage(String msg);

    void onFinish();
    void onClose();

    void onBack();

    void onRetry();

    void showTip(String title, String message);

    void showActionDialog(String message, Runnable onConfirm);

    void showLoading(String msg);

    void hideLoading();

    void onFailed(String errorMsg);

    void onLoginSuccess(UserInfo userInfo,String type);

    boolean onUserVerified(UserInfo userInfo,boolean isCertificated);

    boolean onRegisterResult(RegisterRequest registerRequest, boolean success);
}

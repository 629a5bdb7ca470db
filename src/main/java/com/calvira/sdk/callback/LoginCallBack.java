/*
 * Login result: success with the user, or failure or cancellation without details.
 */
package com.calvira.sdk.callback;

import com.calvira.sdk.entity.UserInfo;

/**
 * 登录回调
 */
public interface LoginCallBack {

    void onLoginSuccess(UserInfo userInfo);

    void onLoginFail();

    void onLoginCancel();
}

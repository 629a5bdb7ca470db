/*
 * Receives third-party login outcomes. onBindSuc reports a binding success separately from a login
 * success.
 */
package com.calvira.sdk.base.login;

import com.calvira.sdk.base.exception.XJBaseException;

/**
 * 三方登录结果回调
 */
public interface XJThirdPartLoginCallback {

    void onSuccess(XJUserInfo userInfo);

    void onFailure(XJBaseException e);

    void onCancel();

    void onBindSuc(XJUserInfo userInfo);
}

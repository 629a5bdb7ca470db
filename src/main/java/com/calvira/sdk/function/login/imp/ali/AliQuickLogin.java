/*
 * Quick-login entry point that gets an AliLoginCallback and can have the login page closed with a
 * result.
 */
package com.calvira.sdk.function.login.imp.ali;

import com.calvira.sdk.base.login.IThirdLogin;

public interface AliQuickLogin extends IThirdLogin {

    void setCallback(AliLoginCallback callback);

    void onLoginResult(boolean success);
}

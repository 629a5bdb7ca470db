/*
 * Callback for phone-number quick login: reports the outcome and which alternative login method
 * the user picked.
 */
package com.calvira.sdk.function.login.imp.ali;

import com.calvira.sdk.base.login.XJThirdPartLoginCallback;
import com.calvira.sdk.function.login.view.OtherLoginType;

public interface AliLoginCallback extends XJThirdPartLoginCallback {

    void onLoginResult(boolean success);

    void onOtherLoginSelected(OtherLoginType type);
}

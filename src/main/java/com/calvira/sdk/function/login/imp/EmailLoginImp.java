/*
 * Email login offers no direct start, and startLogin always returns false. showLoginPage opens
 * CodeRegisterDialog prefilled with the user's login name. It is enabled only when
 * emailRegisterStatus is the string 100.
 */
package com.calvira.sdk.function.login.imp;

import android.content.Context;
import android.content.Intent;

import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.type.LoginType;
import com.calvira.sdk.function.login.page.BaseLoginActivity;
import com.calvira.sdk.function.login.page.CodeRegisterDialog;

public class EmailLoginImp extends BaseLogin {


    public EmailLoginImp(LoginType loginType) {
        super(loginType);
    }

    @Override
    public boolean isEnableStart() {
        if(SdkConstants.config == null) {
            return false;
        }
        return "100".equals(SdkConstants.config.emailRegisterStatus);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initChannel(Context context, Config config) {

    }

    @Override
    public boolean startLogin(BaseLoginActivity baseLoginActivity, UserInfo userInfo) {
        // Returning false makes LoginManager.signIn report that nothing started.
        return false;
    }

    @Override
    public void showLoginPage(BaseLoginActivity baseLoginActivity, UserInfo userInfo) {
        activity = baseLoginActivity;
        // userInfo must be non-null because its login name is read. The second dialog argument is
        // an empty string, where the phone variant passes the area code.
        CodeRegisterDialog.newInstance(userInfo.getLoginName(),"").showSafely(baseLoginActivity.getFragmentManager());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

}

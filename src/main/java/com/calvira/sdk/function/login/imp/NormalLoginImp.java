/*
 * Account-and-password login: startLogin opens NormalUserLoginActivity with the given user, and
 * showLoginPage opens NormalRegisterDialog. It is enabled only when a config is loaded and
 * noPhoneLoginStatus is the string 100.
 */
package com.calvira.sdk.function.login.imp;

import android.content.Context;
import android.content.Intent;

import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.type.LoginType;
import com.calvira.sdk.function.login.page.BaseLoginActivity;
import com.calvira.sdk.function.login.page.NormalRegisterDialog;
import com.calvira.sdk.function.login.page.NormalUserLoginActivity;

public class NormalLoginImp extends BaseLogin {


    public NormalLoginImp(LoginType loginType) {
        super(loginType);
    }

    @Override
    public boolean isEnableStart() {
        if(SdkConstants.config == null){
            return false;
        }
        return "100".equals(SdkConstants.config.noPhoneLoginStatus);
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
        // The activity is stored in the base field before the page is launched.
        activity = baseLoginActivity;
        baseLoginActivity.startActivity(NormalUserLoginActivity.newIntent(baseLoginActivity, userInfo));
        // Returns false even though a page was launched, so LoginManager.signIn reports that no
        // login started.
        return false;
    }

    @Override
    public void showLoginPage(BaseLoginActivity baseLoginActivity, UserInfo userInfo) {
        activity = baseLoginActivity;
        // userInfo must be non-null, and only its login name reaches the dialog.
        NormalRegisterDialog.newInstance(userInfo.getLoginName()).showSafely(baseLoginActivity.getFragmentManager());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

}

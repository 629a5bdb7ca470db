/*
 * Phone login through a verification-code dialog: startLogin never starts anything and returns
 * false. showLoginPage opens CodeRegisterDialog with the user's login name and area code. It is
 * enabled only when a config is loaded and phoneLoginStatus is the string 100.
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

public class PhoneLoginImp extends BaseLogin {


    public PhoneLoginImp(LoginType loginType) {
        super(loginType);
    }


    @Override
    public boolean isEnableStart() {
        if(SdkConstants.config == null){
            return false;
        }
        return "100".equals(SdkConstants.config.phoneLoginStatus);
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
        return false;
    }

    @Override
    public void showLoginPage(BaseLoginActivity baseLoginActivity, UserInfo userInfo) {
        activity = baseLoginActivity;
        // activity is assigned first and then supplies the fragment manager. userInfo must be
        // non-null because both of its fields are read.
        CodeRegisterDialog.newInstance(userInfo.getLoginName(),userInfo.getAreaCode()).showSafely(activity.getFragmentManager());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

}

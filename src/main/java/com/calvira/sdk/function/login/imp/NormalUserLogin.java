/*
 * Normal account login. It only opens a separate login screen built from the given user info and
 * returns false from startLogin. It is enabled only when the config's accountInvestigationStatus
 * equals 100.
 */
package com.calvira.sdk.function.login.imp;

import android.content.Context;
import android.content.Intent;

import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.type.LoginType;
import com.calvira.sdk.function.login.page.BaseLoginActivity;
import com.calvira.sdk.function.login.page.TestNormalUserLoginActivity;

/**
 * 普通用户登录 实现
 *
 */
public class NormalUserLogin extends BaseLogin {
    public NormalUserLogin(LoginType loginType) {
        super(loginType);
    }


    @Override
    public boolean startLogin(BaseLoginActivity loginActivity, UserInfo userInfo) {
        // Stored before the screen is started, because the intent below is built from this field.
        activity=loginActivity;
        loginActivity.startActivity(TestNormalUserLoginActivity.createIntent(activity,userInfo));
        // Returns false no matter what happens after the screen opens.
        return false;
    }

    @Override
    public boolean isEnableStart() {
        // When no config is loaded, this login is off.
        if(SdkConstants.config==null) return false;
        return  SdkConstants.config.accountInvestigationStatus==100;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initChannel(Context appContext, Config config) {

    }


    @Override
    public void showLoginPage(BaseLoginActivity loginActivity, UserInfo userInfo) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}

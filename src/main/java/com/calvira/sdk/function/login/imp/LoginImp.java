/*
 * The contract each login method registered in LoginManager fulfils: channel setup, starting a
 * login or opening its page, resetting, reporting availability, and relaying activity results and
 * destruction.
 */
package com.calvira.sdk.function.login.imp;

import android.content.Context;
import android.content.Intent;

import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.function.login.page.BaseLoginActivity;

public interface LoginImp {


    public void initChannel(Context context, Config config);   //渠道初始化

    /**
     * Returns true when a login was started. Some implementations open a page and still return
     * false.
     */
    public boolean startLogin(BaseLoginActivity baseLoginActivity, UserInfo userInfo);   // 启动登录

    public void showLoginPage(BaseLoginActivity baseLoginActivity, UserInfo userInfo);   // 打开登录页面

    public void resetLogin(boolean showTip);   // 重置登录

    public boolean isEnableStart();   // 登录是否可用

    public void onActivityResult(int requestCode, int resultCode, Intent data);

    public void onDestroy();

}

/*
 * Guest login. If a guest account is cached on the device, it is reported as a success at once;
 * otherwise a registration is submitted for a new guest with a generated name and password.
 * startLogin returns false in both cases, and the other lifecycle methods do nothing. It is
 * enabled when the config's visitorLoginStatus is the string "100".
 */
package com.calvira.sdk.function.login.imp;

import android.content.Context;
import android.content.Intent;

import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.type.LoginType;
import com.calvira.sdk.function.login.page.BaseLoginActivity;
import com.calvira.sdk.http.request.login.RegisterRequest;
import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.util.cache.UserCache;
import com.calvira.sdk.util.common.DataTransformUtil;
import com.calvira.sdk.util.common.DateUtil;

import java.security.SecureRandom;
import java.util.Date;

/**
 * 游客登录功能
 */
public class VisitorLogin extends BaseLogin {

    private static final SecureRandom RANDOM = new SecureRandom();

    public VisitorLogin(LoginType loginType) {
        super(loginType);
    }

    @Override
    public boolean startLogin(BaseLoginActivity loginActivity, UserInfo userInfo) {
        this.activity =loginActivity;
        //判断缓存中是否有游客信息，如果有，直接登录，没有，就调注册接口
        UserInfo visitorInfo = UserCache.getInstance().getVisitorUser();
        // With no cached guest, registration goes through the flow found for the activity; if no
        // flow is found, nothing happens.
        if (visitorInfo == null) {
            RegisterRequest request = createVisitorRequest();
            submitRegister(loginActivity, request);
        } else {
            // A cached guest is reported as a NORMAL-type login flagged as visitor, matching the
            // registration request built below.
            visitorInfo.setTypeId(LoginType.NORMAL.getLoginType()+"");
            visitorInfo.setVisitor("100");
            notifySuccess(loginActivity, visitorInfo);
        }
        return false;
    }

    @Override
    public boolean isEnableStart() {
        if (SdkConstants.config == null) return false;
        // Comparing from the literal side means a null status reads as disabled.
        return "100".equals(
                SdkConstants.config.visitorLoginStatus
        );
    }

    @Override
    public void showLoginPage(BaseLoginActivity loginActivity, UserInfo userInfo) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void initChannel(Context appContext, Config config) {

    }

    /**
     * 创建游客请求的对象
     */
    private RegisterRequest createVisitorRequest() {
        String formatDateTime = DateUtil.getFormatDateTime(new Date(), "yyyyMMddHHmmss");
        String visitorName = "";
        for (int i = 0; i < 3; i++) {
            visitorName += DataTransformUtil.getRandomCharacter();
        }
        visitorName = visitorName.toUpperCase();

        // If the three characters are a, b and c, the name is ABC followed by seven digits: the
        // day's second digit, then HHmmss from the 14-character stamp.
        visitorName += formatDateTime.substring(7);

        String pwd = randomPassword();
        RegisterRequest request = new RegisterRequest();
        request.setMessage("visitor login");
        request.setTypeId(LoginType.NORMAL.getLoginType());

        //如果是游客状态，请求登录接口，不需要传手机号
        request.setBindMobileNo("");

        request.setLoginPwd(pwd);
        // Both password fields get the same 13-digit value.
        request.setYwPwd(pwd);
        request.setVisitor("100");
        request.setLoginName(visitorName);
        request.setTypeId(LoginType.NORMAL.getLoginType());

        return request;
    }

    /**
     * 生成13位数字的随机密码
     */
    private static String randomPassword() {
        StringBuilder sb = new StringBuilder(13);
        sb.append(1 + RANDOM.nextInt(9));
        for (int i = 1; i < 13; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }


}

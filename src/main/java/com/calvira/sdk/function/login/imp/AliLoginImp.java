/*
 * Drives the one-click login through an AliQuickLogin controller and turns its result into a
 * UserInfo for finishLogin. createLogin builds the controller from SdkConstants.config values and
 * keeps it in aliController, and initChannel then attaches an AliLoginCallback whose events choose
 * the next step. A success with a token goes straight to handleChannelLoginSuccess, and a code
 * without a token goes to fetchUserInfoByCode. Cancel and failure are reported through
 * reportEvent. The account gets a generated login name and a 13-digit password, and the channel
 * token is wrapped as JSON in oneClickLoginParams.
 */
package com.calvira.sdk.function.login.imp;

import android.content.Context;
import android.text.TextUtils;

import com.calvira.sdk.base.exception.XJBaseException;
import com.calvira.sdk.base.login.IThirdLogin;
import com.calvira.sdk.base.login.XJUserInfo;
import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.type.LoginResultType;
import com.calvira.sdk.entity.type.LoginType;
import com.calvira.sdk.function.login.imp.ali.AliLoginCallback;
import com.calvira.sdk.function.login.imp.ali.AliQuickLogin;
import com.calvira.sdk.function.login.imp.ali.AliQuickLoginImp;
import com.calvira.sdk.function.login.view.OtherLoginType;
import com.calvira.sdk.util.cache.UserCache;
import com.calvira.sdk.util.common.DataTransformUtil;
import com.calvira.sdk.util.common.DateUtil;
import com.calvira.sdk.util.logfeedback.LogManager;

import java.security.SecureRandom;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AliLoginImp extends ThirdPartLogin {

    /**
     * Shared by all instances and used only by generateInitialPassword.
     */
    private static final SecureRandom PWD_RANDOM = new SecureRandom();

    /**
     * Null until createLogin runs, which is why bindAliCallbacks and resetLogin both check it.
     */
    AliQuickLogin aliController;

    public AliLoginImp(LoginType loginType) {
        super(loginType);
    }

    @Override
    public void initChannel(Context context, Config config) {
        super.initChannel(context, config);
        // Binding runs after super.initChannel. If the controller still does not exist by then,
        // bindAliCallbacks returns without attaching a callback.
        bindAliCallbacks();
    }

    @Override
    protected IThirdLogin createLogin(Context context, Config config) {
        Map params = new HashMap();
        // These values are read from SdkConstants.config, not from the config argument.
        params.put("secret_info", SdkConstants.config.appKeySecret);
        params.put("agreementStatusUrl", SdkConstants.config.agreementStatusUrl);
        params.put("agreementStatusPrivacyPolicyUrl", SdkConstants.config.agreementStatusPrivacyPolicyUrl);
        aliController = new AliQuickLoginImp(context, params);
        return aliController;
    }

    @Override
    public boolean isEnableStart() {
        // Disabled on an emulator, when no config is loaded, and for any oneClickLoginStatus other
        // than 100.
        if (SdkConstants.isSimulator) {
            return false;
        }
        if(SdkConstants.config == null) {
            return false;
        }
        return SdkConstants.config.oneClickLoginStatus == 100;
    }

    @Override
    public void resetLogin(boolean showTip) {
        super.resetLogin(showTip);
        if (aliController != null) {
            // showTip is forwarded to the controller as its login result flag.
            aliController.onLoginResult(showTip);
        }
    }

    /**
     * 设置ali 回调函数
     */
    private void bindAliCallbacks() {
        if (aliController == null) {
            return;
        }
        aliController.setCallback(new AliLoginCallback() {
            @Override
            public void onOtherLoginSelected(OtherLoginType type) {
                // Choosing another login type hands over to showView with that type.
                showView(type, true);
            }

            @Override
            public void onCancel() {
                reportEvent("" + LoginResultType.LOGIN_RESULT_TYPE_CANCEL.getResultType(), "");
            }

            @Override
            public void onFailure(XJBaseException e) {
                reportEvent("" + LoginResultType.LOGIN_RESULT_TYPE_FAIL.getResultType(), e);
            }

            @Override
            public void onSuccess(XJUserInfo info) {
                // A present token is masked as ***, so the token itself is not written to the log.
                LogManager.getDefaultLogger().d("获取到三方登录信息："+(TextUtils.isEmpty(info.token) ? "" : "***"));
                // 如果已经有token了，就直接登录
                if(!TextUtils.isEmpty(info.token)){
                    handleChannelLoginSuccess(info);
                }else{
                    // 如果token为空，拿code去获取token
                    if(!TextUtils.isEmpty(info.code)){
                        // The code exchange is delegated to the parent's fetchUserInfoByCode.
                        fetchUserInfoByCode(info);
                    }else{
                        // token 和 code 都为空，直接登录
                        handleChannelLoginSuccess(info);
                    }
                }
            }

            @Override
            public void onLoginResult(boolean result) {
                // The controller's loading state maps directly onto showLoading.
                showLoading(result);
            }

            @Override
            public void onBindSuc(XJUserInfo userInfo) {
            }
        });
    }

    @Override
    protected void handleChannelLoginSuccess(XJUserInfo info) {
        LogManager.getDefaultLogger().d("开始doChannelLoginSuc aliLoginImp 登录");
        UserInfo userInfo = new UserInfo(info);
        // The type id is set from this instance's loginType after the UserInfo is built from the
        // channel info.
        userInfo.setTypeId(loginType.getLoginType() + "");
        // 默认信息设置
        String timeStamp = DateUtil.getFormatDateTime(new Date(), "yyyyMMddHHmmss");
        String randomChars = "" + DataTransformUtil.getRandomCharacter() + DataTransformUtil.getRandomCharacter() + DataTransformUtil.getRandomCharacter();
        // The same scheme as ChannelLoginBridge: three upper-cased random characters plus the last
        // seven characters of the 14-character timestamp, 10 characters in total.
        String username = (randomChars).toUpperCase() + timeStamp.substring(7);
        String pwd = generateInitialPassword();
        UserCache.getInstance().getLoginUsers(LoginType.ALI);
        userInfo.showName = "登录中";
        userInfo.setLoginName(username);
        userInfo.setLoginPwd(pwd);
        // 一键登录特殊参数
        JSONObject accessTokenObj = new JSONObject();
        // If put throws, the stack trace is printed and the object stays empty, so
        // oneClickLoginParams becomes {}.
        try {
            accessTokenObj.put("accessToken", info.getXJToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
        userInfo.oneClickLoginParams = accessTokenObj.toString();
        // The area code is fixed to 86 for every one-click login.
        userInfo.setAreaCode("86");
        finishLogin(userInfo);
    }

    private static String generateInitialPassword() {
        StringBuilder sb = new StringBuilder(13);
        // The first digit is 1 to 9, then twelve digits from 0 to 9 follow, giving 13 digits with
        // no leading zero.
        sb.append(1 + PWD_RANDOM.nextInt(9));
        for (int i = 1; i < 13; i++) {
            sb.append(PWD_RANDOM.nextInt(10));
        }
        return sb.toString();
    }

}

/*
 * Shared flow for logins done through an external adapter. When the subclass is enabled,
 * initChannel asks it for the adapter and registers one callback. startLogin, showLoginPage,
 * onActivityResult and onDestroy then forward to that adapter, and each skips the call if no
 * adapter was created. On success the callback logs in with the returned token at once, or, when
 * only a code came back, first asks the server for the third-party id. Failures and cancels are
 * reported through the session. startLogin or showLoginPage must set activity before a success
 * arrives, because finishLogin reports to it.
 */
package com.calvira.sdk.function.login.imp;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calvira.sdk.base.exception.XJBaseException;
import com.calvira.sdk.base.login.IThirdLogin;
import com.calvira.sdk.base.login.XJThirdPartLoginCallback;
import com.calvira.sdk.base.login.XJUserInfo;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.type.LoginResultType;
import com.calvira.sdk.entity.type.LoginType;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.function.login.page.BaseLoginActivity;
import com.calvira.sdk.function.point.EventPoint;
import com.calvira.sdk.http.network.NetworkApi;
import com.calvira.sdk.http.network.RequestManager;
import com.calvira.sdk.http.request.login.third.GetThirdUserInfoRequest;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.util.common.DataTransformUtil;
import com.calvira.sdk.util.common.DateUtil;
import com.calvira.sdk.util.logfeedback.LogManager;

import java.security.SecureRandom;
import java.util.Date;

/**
 * 第三方登录
 *
 */
abstract  public class ThirdPartLogin extends BaseLogin {
    /**
     * Returns the adapter for this channel, or null when it can't be built; only initChannel calls
     * it.
     */
    protected abstract IThirdLogin createLogin(Context  context, Config config);

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Simple name of the concrete subclass, used as the log tag.
     */
    private String tag = getClass().getSimpleName();
    private IThirdLogin thirdLogin;


    public ThirdPartLogin(LoginType loginType   ) {
        super(loginType);
    }

    /**
     * 日志中不输出敏感值本身
     */
    private static String maskSecret(String value) {
        // Keeps only whether a value was present: null or empty gives "", anything else gives
        // "***".
        return TextUtils.isEmpty(value) ? "" : "***";
    }

    /**
     * 生成13位数字的随机密码
     */
    private static String randomPassword() {
        StringBuilder sb = new StringBuilder(13);
        // The first digit is drawn from 1 to 9 so the password never starts with zero. With twelve
        // more digits from 0 to 9, it is always 13 digits long, between 1000000000000 and
        // 9999999999999.
        sb.append(1 + RANDOM.nextInt(9));
        for (int i = 1; i < 13; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    /**
     * 最终登录成功处理方法 (基类处理)
     *
     * @param userInfo 用户信息
     */
    protected void finishLogin(UserInfo userInfo) {
        notifySuccess(activity,userInfo);
    }

    /**
     * 设置回调
     */
    private void setupCallback() {
        // Without an adapter no callback is registered, so no result can come back through it.
        if(thirdLogin==null) return;
        thirdLogin.init(new XJThirdPartLoginCallback() {
            @Override
            public void onSuccess(XJUserInfo userInfo) {
                EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_CALLBACK
                        , "第三方登录回调成功", "login_third_suc"
                        , "token = " + maskSecret(userInfo.token) + " , code = " + maskSecret(userInfo.code));    // 详细事件Param信息

                LogManager.getDefaultLogger().d("获取到三方登录信息："+maskSecret(userInfo.token));
                // A code with no token means the code must first be turned into a third-party id.
                // A token, or neither value, goes straight to login.
                if (TextUtils.isEmpty(userInfo.token) && !TextUtils.isEmpty(userInfo.code)) {
                    //只有code时，根据code获取三方用户信息
                    fetchUserInfoByCode(userInfo);
                } else {
                    //登录
                    handleChannelLoginSuccess(userInfo);
                }
            }

            @Override
            public void onFailure(XJBaseException error) {
                EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_CALLBACK
                        , "第三方登录回调失败", "login_third_fail"
                        , "e = " + error);    // 详细事件Param信息

                // The numeric result type becomes a String by appending "", as reportEvent takes a
                // String.
                reportEvent(LoginResultType.LOGIN_RESULT_TYPE_FAIL.getResultType()+"",error);
            }

            @Override
            public void onCancel() {
                EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_CALLBACK
                        , "第三方登录回调取消", "login_third_cancel"
                        , "");    // 详细事件Param信息

                reportEvent(LoginResultType.LOGIN_RESULT_TYPE_CANCEL.getResultType()+"","");
            }

            @Override
            public void onBindSuc(XJUserInfo userInfo) {
            }
        });
    }

    @Override
    public boolean startLogin(BaseLoginActivity loginActivity, UserInfo userInfo) {
        this.activity=loginActivity;
        // Returns false when there is no adapter; otherwise returns whatever signIn reports.
        if (thirdLogin != null) {
            final boolean isLogin = thirdLogin.signIn(
                loginActivity
            );
            return isLogin;
        }
        return false;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(thirdLogin!=null){
            thirdLogin.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(thirdLogin!=null) {
            thirdLogin.onDestroy();
        }
    }

    @Override
    public void initChannel(Context appContext, Config config) {
        // A disabled channel gets no adapter, so every later forward is skipped.
        if(!isEnableStart()) return;
        try {
            thirdLogin = createLogin(
                    appContext,config
            );
            setupCallback();
        } catch (Exception e) {
            Object[] params = {e};
            LogManager.getDefaultLogger().logFormat(tag, "第三方登录 [{0}]", params);
            e.printStackTrace();
        }

    }
    @Override
    public void showLoginPage(BaseLoginActivity loginActivity, UserInfo userInfo) {
        //记录开始登录的activity(显示登录页面的activity)
        this.activity=loginActivity;
        //显示登录页面(显示登录提供机构对应的事件界面)
        if(thirdLogin!=null){
            thirdLogin.registerOrBinding();
        }
    }
    /**
     * 处理渠道登录成功事件(开始提交到服务器操作)
     *
     * @param userInfo 渠道值信息
     */
    protected void handleChannelLoginSuccess(XJUserInfo userInfo) {
        LogManager.getDefaultLogger().d("开始doChannelLoginSuc 登录");
        LogManager.getLogger(false).d("token:"+ maskSecret(userInfo.token)+"    code:"+ maskSecret(userInfo.code) );

        //设置userinfo参数
        UserInfo user = new UserInfo(userInfo);
        // The type id is this channel's numeric login type turned into a string.
        user.setTypeId(loginType.getLoginType()+"");
        //完成登录
        finishLogin(user);
    }

    /**
     * 获取三方id(账号id)
     * @param userInfo 用户信息
     */
    protected void fetchUserInfoByCode(XJUserInfo userInfo) {
        LogManager.getDefaultLogger().d("开始doGetUserInfoForCode 登录");
        //设置userinfo参数
        UserInfo user = new UserInfo(userInfo);
        user.setTypeId(loginType.getLoginType()+"");
        //临时登录名称
        String formatDateTime = DateUtil.getFormatDateTime(new Date(), "yyyyMMddHHmmss");
        String visitorName ="";
        for (int i = 0; i < 3; i++) {
            visitorName += DataTransformUtil.getRandomCharacter();
        }
        visitorName=visitorName.toUpperCase();
        visitorName+=formatDateTime.substring(7);

        String pwd = randomPassword();
        // Name, login name and random password are set before the request, so the user is complete
        // even if the server returns no id.
        user.showName = "登录中";
        user.setLoginName(visitorName);
        user.setLoginPwd(pwd);

        GetThirdUserInfoRequest request = new GetThirdUserInfoRequest();
        request.setCode(userInfo.code);
        request.setTypeId(loginType.getLoginType()+"");

        LogManager.getDefaultLogger().log("微信授权成功，根据code 获取微信三方id");
        // Must run before onDestroy, which sets requestManager to null.
        requestManager.addCall(NetworkApi.getThirdUserInfo(request), new RequestManager.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((DataResponse) o);
            }

            public void handleResponse(DataResponse resp) {
                Object userInfo = resp.data;
                UserInfo UserInfo1 = (UserInfo) userInfo;
                // When the response carries no data, login still finishes, only without a
                // third-party id.
                if (userInfo != null) {
                    user.setThirdpartyNo(UserInfo1.getThirdpartyNo());
                }
                //完成登录
                finishLogin(user);
                LogManager.getDefaultLogger().log("微信三方id 获取成功=>登录到服务端接口");
            }

            @Override
            public void onError(XJNetworkException ex) {
                // A request error ends the attempt as a login failure, and finishLogin is not
                // called.
                reportEvent(LoginResultType.LOGIN_RESULT_TYPE_FAIL.getResultType() + "", ex);
                LogManager.getDefaultLogger().log("微信三方id 获取失败："+ex.getMessage());
            }

        });
    }

}

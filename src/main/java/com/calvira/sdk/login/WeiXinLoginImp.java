/*
 * Implements IThirdLogin on top of the WeChat open SDK and shares state through static fields of
 * XJWXBaseConfig. init stores the callback and app id there, then creates and registers the IWXAPI
 * instance. signIn needs that instance: when WeChat is not installed it shows a toast and returns
 * false; otherwise it sends an auth request. MyHandler turns a message with what equal to 1,
 * carrying a JSON result, into an XJUserInfo. It pairs the access token with the code kept in
 * XJWXBaseConfig and passes the result to the shared callback.
 */
package com.calvira.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.calvira.sdk.base.exception.XJBaseException;
import com.calvira.sdk.base.login.IThirdLogin;
import com.calvira.sdk.base.login.XJThirdPartLoginCallback;
import com.calvira.sdk.base.login.XJUserInfo;
import com.calvira.sdk.base.toast.ToastUtil;
import com.calvira.sdk.weixin.base.XJWXBaseConfig;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiXinLoginImp implements IThirdLogin {

    private IWXAPI api;
    private Context mContext;
    private Map<String, String> mParams;

    public WeiXinLoginImp(Context context, Map<String, String> params) {
        mContext = context;
        mParams = params;
        MyHandler mHandler = new MyHandler(WeiXinLoginImp.this);

    }

    /**
     * Holds the outer instance through a WeakReference, so queued messages do not keep it
     * reachable.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<WeiXinLoginImp> wxEntryActivityWeakReference;

        public MyHandler(WeiXinLoginImp wxEntryActivity) {
            wxEntryActivityWeakReference = new WeakReference<>(wxEntryActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            int flag = msg.what;
            Bundle bundle = msg.getData();
            // Only what == 1 is handled; every other message is ignored.
            if (flag == 1) {
                try {
                    // Expects the JSON text under the "result" key. getString throws JSONException
                    // if openid, access_token, refresh_token or scope is absent, and in that case
                    // no success is reported and the error is only logged.
                    JSONObject jsonObject = new JSONObject(bundle.getString("result"));
                    String openId = jsonObject.getString("openid");
                    String accessToken = jsonObject.getString("access_token");
                    String refreshToken = jsonObject.getString("refresh_token");
                    String scope = jsonObject.getString("scope");
                    XJUserInfo xjUserInfo = new XJUserInfo();
                    xjUserInfo.token = accessToken;
                    // The code comes from the shared config, not from the message.
                    xjUserInfo.code = XJWXBaseConfig.mCode;
                    // An empty openid leaves loginName and thirdPartyNo unset, but success is
                    // still reported.
                    if (!TextUtils.isEmpty(openId)) {
                        xjUserInfo.loginName = openId;
                        xjUserInfo.thirdPartyNo = openId;
                    }
                    XJWXBaseConfig.xjThirdPartLoginCallback.onSuccess(xjUserInfo);
                } catch (JSONException e) {
                    Log.e("XJLog", e.getMessage());
                }
            }
        }
    }


    @Override
    public void init(XJThirdPartLoginCallback xjThirdPartLoginCallback) {
        Log.d("XJLog", "当前线程：" + Thread.currentThread());
        // Stored in the shared config before the null check, so the failure below goes through it
        // as well.
        XJWXBaseConfig.xjThirdPartLoginCallback = xjThirdPartLoginCallback;
        if (mParams == null) {
            XJWXBaseConfig.xjThirdPartLoginCallback.onFailure(new XJBaseException("weixin参数为空，初始化失败"));
            return;
        }
        // An empty app_id keeps any app id already held in XJWXBaseConfig, so an earlier value can
        // still pass the check below.
        if (!TextUtils.isEmpty(mParams.get("app_id"))) {
            XJWXBaseConfig.mAppId = mParams.get("app_id");
        }
        String appSecret = mParams.get("app_secret");

        if (TextUtils.isEmpty(XJWXBaseConfig.mAppId)) {
            XJWXBaseConfig.xjThirdPartLoginCallback.onFailure(new XJBaseException("weixin参数appId为空，初始化失败"));
            return;
        }
        // The true argument asks the WeChat SDK to check the app signature.
        api = WXAPIFactory.createWXAPI(mContext, XJWXBaseConfig.mAppId, true);
        // Registers the app id with the WeChat client before any request is sent.
        api.registerApp(XJWXBaseConfig.mAppId);

    }

    @Override
    public boolean signIn(Activity mActivity) {
        // api is created only by an init that found an app id, and signIn relies on it.
        if (!api.isWXAppInstalled()) {
            ToastUtil.showToast(mActivity,"请先安装微信",Toast.LENGTH_SHORT);
            return false;
        }
        startLogin(mActivity);
        return true;
    }

    private void startLogin(Activity mActivity) {
        final SendAuth.Req req = new SendAuth.Req();
        // Requests user-info authorization rather than a silent base login.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk";
        // sdk与微信终端交互的唯一标识，由第三方自行定义，常用做session校验。
        api.sendReq(req);
    }



    // 返回第一个能让该字符串编码后原样还原的字符集，都不行则返回空串
    private static String getcode(String str){
        // Order decides the result. For example, a string of plain ASCII letters round-trips under
        // GB2312, so GB2312 is returned before UTF-8 is tried.
        String[] encodes = {"GB2312", "ISO-8859-1", "UTF-8", "GBK", "Big5", "UTF-16LE", "Shift_JIS", "EUC-JP"};
        for (String encode : encodes) {
            try {
                if (str.equals(new String(str.getBytes(encode),encode))) {
                    return encode;
                }
            }catch (Exception exception){
            }
        }
        // Reached when every charset either changes the string or throws, such as for an
        // unsupported charset name.
        return "";
    }




    // 自动登录
    private void autoLogin() {

    }

    @Override
    public void unbind() {
    }

    @Override
    public void signOut() {

    }


    @Override
    public boolean isEnableStart() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void registerOrBinding() {

    }



}

/*
 * Implements IThirdLogin on top of the DouYin open SDK. The constructor stores the context and
 * parameter map, init configures the SDK factory from the "client_key" entry, and signIn opens an
 * authorization request. The callback given to init is kept in a public static field, so it can be
 * read without a reference to this instance. signIn creates the API from the factory that init
 * configured, so init runs first. The remaining lifecycle and account methods are empty, and
 * isEnableStart returns false.
 */
package com.calvira.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.DouYinOpenConfig;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.calvira.sdk.base.exception.XJBaseException;
import com.calvira.sdk.base.login.IThirdLogin;
import com.calvira.sdk.base.login.XJThirdPartLoginCallback;

import java.util.Map;

public class DouYinLoginImp implements IThirdLogin {

    private Context mContext;

    private Map<String, String> mParams;
    /**
     * 第三方登录回调
     */
    public static XJThirdPartLoginCallback mCallback;

    public DouYinLoginImp(Context context, Map<String, String> params) {
        this.mContext = context;
        this.mParams = params;
    }

    @Override
    public void init(XJThirdPartLoginCallback xjThirdPartLoginCallback) {
        Log.d("XJLog", "当前线程：" + Thread.currentThread());
        // Stored before the null check, so even a failed init leaves this callback set.
        DouYinLoginImp.mCallback = xjThirdPartLoginCallback;
        if (mParams == null) {
            xjThirdPartLoginCallback.onFailure(new XJBaseException("参数为空，初始化失败"));
            return;
        }
        // A missing key yields null, which goes straight into the config.
        String clientKey = mParams.get("client_key");
        DouYinOpenConfig config = new DouYinOpenConfig(clientKey);
        DouYinOpenApiFactory.init(config);
    }

    @Override
    public boolean signIn(Activity mActivity) {
        startLogin(mActivity);
        // Returns true as soon as the request is sent, without waiting for the authorization
        // outcome.
        return true;
    }


    private void startLogin(Activity mActivity) {
        DouYinOpenApi douYinOpenApi = DouYinOpenApiFactory.create(mActivity);
        Authorization.Request request = new Authorization.Request();
        // Both scopes are requested in one comma-separated string.
        request.scope = "user_info,trial.whitelist";
        // Fully qualified class name of the local activity that receives the authorization result.
        request.callerLocalEntry = "com.calvira.sdk.login.douyinapi.DouYinEntryActivity";
        douYinOpenApi.authorize(request);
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

/*
 * Implements IThirdLogin on top of the TapTap SDK. init stores the callback and checks that
 * client_id, client_token and channel are non-empty. If one is missing, it reports that one
 * through onFailure and returns; otherwise it builds TapTapSdkOptions and initializes the SDK with
 * the stored context. signIn starts a scoped login; a success is converted to an XJUserInfo, while
 * a failure or cancel is forwarded to the same callback, so init must come first for a callback to
 * exist. signOut logs out of TapTap, and the other lifecycle methods are empty.
 */
package com.calvira.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.taptap.sdk.core.TapTapLanguage;
import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.core.TapTapSdkOptions;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;
import com.calvira.sdk.base.exception.XJBaseException;
import com.calvira.sdk.base.login.IThirdLogin;
import com.calvira.sdk.base.login.XJThirdPartLoginCallback;
import com.calvira.sdk.base.login.XJUserInfo;

import java.util.Map;

public class TapTapLoginImp implements IThirdLogin {
    private Context mContext;

    private Map<String, String> mParams;
    private XJThirdPartLoginCallback mCallback;

    public TapTapLoginImp(Context context, Map<String, String> params) {
        this.mContext = context;
        this.mParams = params;
    }

    @Override
    public void init(XJThirdPartLoginCallback xjThirdPartLoginCallback) {
        Log.d("XJLog", "当前线程：" + Thread.currentThread());
        // Saved before validation so each failure below can be reported through it.
        this.mCallback = xjThirdPartLoginCallback;
        if (mParams == null) {
            mCallback.onFailure(new XJBaseException("taptap参数为空，初始化失败"));
            return;
        }
        String clientId = mParams.get("client_id");
        String clientToken = mParams.get("client_token");
        String channel = mParams.get("channel");
        String oaidCert = mParams.get("oaidCert");
        // Checks run in order and return on the first empty value. For example, if both clientId
        // and channel are empty, only the clientId error is reported.
        if (TextUtils.isEmpty(clientId)) {
            mCallback.onFailure(new XJBaseException("taptap参数clientId为空，初始化失败"));
            return;
        }
        if (TextUtils.isEmpty(clientToken)) {
            mCallback.onFailure(new XJBaseException("taptap参数clientToken为空，初始化失败"));
            return;
        }
        if (TextUtils.isEmpty(channel)) {
            mCallback.onFailure(new XJBaseException("taptap参数channel为空，初始化失败"));
            return;
        }

        // Positional arguments: client id, token and channel come from params, and every other
        // argument is a fixed value.
        TapTapSdkOptions tapTapSdkOptions = new TapTapSdkOptions(clientId, clientToken,
                    0, channel, "gameVersion",
                    false, false,
                    null, "", true,
                    TapTapLanguage.AUTO);

        boolean isEnableLog = false;
        // SDK logging is turned off before init.
        tapTapSdkOptions.setEnableLog(isEnableLog);
        TapTapSdk.init(mContext, tapTapSdkOptions);

    }

    @Override
    public boolean signIn(Activity mActivity) {
        startLogin(mActivity);
        return true;
    }

    private void startLogin(Activity mActivity) {

        // Scopes requested from TapTap for this login.
        String[] mScope = {"public_profile", "basic_info"};
        TapTapLogin.loginWithScopes(mActivity, mScope, new TapTapCallback<TapTapAccount>() {
            @Override
            public void onSuccess(TapTapAccount tapTapAccount) {
                // A success is reported only if init has stored a callback.
                if (mCallback != null) {
                    XJUserInfo xjUserInfo = new XJUserInfo();
                    // The access token object is converted with toString, so its string form
                    // becomes the token.
                    xjUserInfo.token = tapTapAccount.getAccessToken().toString();
                    xjUserInfo.nickName = tapTapAccount.getName();
                    // The union id fills both loginName and thirdPartyNo.
                    xjUserInfo.loginName = tapTapAccount.getUnionId();
                    xjUserInfo.thirdPartyNo = tapTapAccount.getUnionId();
                    mCallback.onSuccess(xjUserInfo);
                }

            }

            @Override
            public void onFail(TapTapException e) {
                // The TapTap exception is wrapped, keeping only its message.
                mCallback.onFailure(new XJBaseException(e.getMessage()));
            }

            @Override
            public void onCancel() {
                mCallback.onCancel();
            }
        });
    }


    private void autoLogin() {
        TapTapAccount currentTapAccount = TapTapLogin.getCurrentTapAccount();
        if (currentTapAccount != null) {
            currentTapAccount.getAccessToken();
        }
    }

    @Override
    public void unbind() {

    }



    @Override
    public void signOut() {
        // Ends the TapTap session; the stored callback is not notified.
        TapTapLogin.logout();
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

/*
 * Activity that receives WeChat responses through the open SDK and forwards authorization results
 * to the login callback stored in XJWXBaseConfig.
 */
package com.fenvivex.xhfgame.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calvira.sdk.base.exception.XJBaseException;
import com.calvira.sdk.base.login.XJThirdPartLoginCallback;
import com.calvira.sdk.base.login.XJUserInfo;
import com.calvira.sdk.weixin.base.XJWXBaseConfig;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调页：微信授权后启动本页，授权 code 经 XJWXBaseConfig 中的回调交给登录流程
 * （只有 code 时由服务端换取用户信息）。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API is built from XJWXBaseConfig.mAppId, so the login flow must have set it; the
        // page closes right after passing the intent on.
        WXAPIFactory.createWXAPI(this, XJWXBaseConfig.mAppId, false).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updates getIntent so later reads see the new intent rather than the launch one.
        setIntent(intent);
        WXAPIFactory.createWXAPI(this, XJWXBaseConfig.mAppId, false).handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        XJThirdPartLoginCallback callback = XJWXBaseConfig.xjThirdPartLoginCallback;
        // Non-auth responses are ignored, as is any response when no callback is set.
        if (!(resp instanceof SendAuth.Resp) || callback == null) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // The code is kept in the shared config as well as passed in the user info.
            XJWXBaseConfig.mCode = ((SendAuth.Resp) resp).code;
            XJUserInfo userInfo = new XJUserInfo();
            userInfo.code = XJWXBaseConfig.mCode;
            callback.onSuccess(userInfo);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            callback.onCancel();
        } else {
            // Any other error code is reported as a failure carrying WeChat's error text.
            callback.onFailure(new XJBaseException("微信授权失败：" + resp.errStr));
        }
    }
}

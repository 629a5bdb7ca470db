/*
 * Receives the outcome of a Douyin open-platform login through DouYinOpenApi and passes it to the
 * static callback held by DouYinLoginImp. onCreate builds the API and hands it the launching
 * intent with this activity as handler, so the SDK calls back onResp or onErrorIntent. A failed
 * factory, a type-2 response and onErrorIntent all finish the activity, while onReq and other
 * response types leave it open. Every use of mCallback is null-checked, so a result is dropped
 * when no login is waiting.
 */
package com.calvira.sdk.login.douyinapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.calvira.sdk.base.exception.XJBaseException;
import com.calvira.sdk.base.login.XJUserInfo;
import com.calvira.sdk.base.toast.ToastUtil;
import com.calvira.sdk.login.DouYinLoginImp;

public class DouYinEntryActivity extends Activity implements IApiEventHandler {

    /**
     * Set once in onCreate from the factory; when the factory returns null the activity finishes
     * before using it.
     */
    DouYinOpenApi douYinOpenApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        douYinOpenApi = DouYinOpenApiFactory.create(this);
        // Without this branch the caller would never hear back, because handleIntent is skipped
        // and no response arrives.
        if (douYinOpenApi == null) {
            Log.e(TAG, "DouYinOpenApi is null, factory may not be initialized");
            if (DouYinLoginImp.mCallback != null) {
                DouYinLoginImp.mCallback.onFailure(new XJBaseException("抖音登录 SDK 未初始化"));
            }
            finish();
            return;
        }
        // handleIntent parses the intent and calls onResp or onErrorIntent on this handler.
        douYinOpenApi.handleIntent(getIntent(), this);
    }


    /**
     * Incoming requests are ignored; this activity only consumes responses.
     */
    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Only responses of type 2 are handled and cast to Authorization.Response; any other type
        // returns without finishing the activity.
        if (resp.getType() == 2) {
            Authorization.Response response = (Authorization.Response) resp;
            if (resp.isSuccess()) {
                if (DouYinLoginImp.mCallback != null) {
                    // Only the auth code is passed on; loginName is set to an empty string.
                    XJUserInfo userInfo = new XJUserInfo();
                    userInfo.code = response.authCode;
                    userInfo.loginName = "";
                    DouYinLoginImp.mCallback.onSuccess(userInfo);
                }
            } else {
                // The failure toast shows after 1000 ms. finish() below runs without waiting for
                // it; the login flow hears of the failure at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The runnable keeps this activity as the toast context, and it runs after
                        // finish() below has already been called.
                        ToastUtil.showToast("授权失败" + response.errorMsg, DouYinEntryActivity.this);
                    }
                }, 1000);
                if (DouYinLoginImp.mCallback != null) {
                    DouYinLoginImp.mCallback.onFailure(new XJBaseException(response.errorMsg));
                }
            }
            finish();

        }

    }

    @Override
    public void onErrorIntent(Intent intent) {
        // Same pattern as the failed-response path: delayed toast, immediate onFailure, then
        // finish.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(DouYinEntryActivity.this, "intent出错啦", 1);
            }
        }, 1000);
        if (DouYinLoginImp.mCallback != null) {
            DouYinLoginImp.mCallback.onFailure(new XJBaseException("intent出错啦"));
        }
        finish();
    }

    /**
     * A field initializer runs during construction, so TAG is already set when onCreate logs with
     * it.
     */
    private String TAG = getClass().getSimpleName();
}

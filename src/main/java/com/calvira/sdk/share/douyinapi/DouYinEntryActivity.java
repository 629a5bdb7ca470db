/*
 * Receives the result of a Douyin share, reported by the ByteDance open SDK, and forwards it to
 * the static listener held by CalviRaShareDYImp. onCreate builds the API object and passes the
 * launching intent to handleIntent. The SDK then calls back onResp with a parsed response, or
 * onErrorIntent when the intent can't be read. Every callback checks that the shared listener is
 * non-null before using it. The activity finishes itself once it has reported an outcome.
 */
package com.calvira.sdk.share.douyinapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.ShareToContact;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.calvira.sdk.base.exception.XJBaseException;
import com.calvira.sdk.base.toast.ToastUtil;
import com.calvira.sdk.share.CalviRaShareDYImp;

public class DouYinEntryActivity extends Activity implements IApiEventHandler {
    private String TAG = this.getClass().getSimpleName();

    DouYinOpenApi douYinOpenApi;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        douYinOpenApi = DouYinOpenApiFactory.create(this);
        
        // 检查 SDK 是否已初始化
        if (douYinOpenApi == null) {
            // Without an API object the intent can't be parsed, so an error is reported and the
            // activity closes at once.
            Log.e(TAG, "DouYinOpenApi is null, factory may not be initialized");
            if (CalviRaShareDYImp.listener != null) {
                CalviRaShareDYImp.listener.onShareError(new XJBaseException("抖音分享 SDK 未初始化"));
            }
            finish();
            return;
        }

        // Parsing happens here and leads to onResp or onErrorIntent on this activity.
        douYinOpenApi.handleIntent(this.getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.i(TAG, "error code:" + resp.errorCode + " error Msg:" + resp.errorMsg);
        if (resp instanceof Share.Response) {
            Share.Response shareResp = (Share.Response) resp;
            // Plain share responses are sorted by the SDK's own success and cancel flags. Anything
            // else is reported as an error that carries the SDK's code and message.
            if (shareResp.isSuccess()) {
                if (CalviRaShareDYImp.listener != null) {
                    CalviRaShareDYImp.listener.onShareSuc();
                }
            } else if (shareResp.isCancel()) {
                if (CalviRaShareDYImp.listener != null) {
                    CalviRaShareDYImp.listener.onShareCancel();
                }
            } else {
                if (CalviRaShareDYImp.listener != null) {
                    CalviRaShareDYImp.listener.onShareError(new XJBaseException(shareResp.errorCode, shareResp.errorMsg));
                }
            }

            finish();
        } else if (resp instanceof ShareToContact.Response) {
            ShareToContact.Response shareResp = (ShareToContact.Response) resp;

            // Contact-share responses are sorted by raw error code: 20000 goes to onShareSuc,
            // 20013 goes to onShareCancel, and any other code goes to onShareError.
            if (20000 == resp.errorCode) {
                if (CalviRaShareDYImp.listener != null) {
                    CalviRaShareDYImp.listener.onShareSuc();
                }
            } else if (20013 == resp.errorCode) {
                if (CalviRaShareDYImp.listener != null) {
                    CalviRaShareDYImp.listener.onShareCancel();
                }
            } else {
                if (CalviRaShareDYImp.listener != null) {
                    CalviRaShareDYImp.listener.onShareError(new XJBaseException(shareResp.errorCode, shareResp.errorMsg));
                }
            }
            // Response types other than these two reach neither branch, so they leave the activity
            // open and notify no listener.
            finish();
        }
    }

    @Override
    public void onErrorIntent(Intent intent) {
        Log.i(TAG, "Intent = " + intent.toString());

        // 未正常调用抖音，稍后回调错误
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This runs 1000 ms after onErrorIntent returns, on the Handler of the thread that
                // created it, which is after finish has already been called.
                if (CalviRaShareDYImp.listener != null) {
                    CalviRaShareDYImp.listener.onShareError(new XJBaseException("intent出错啦"));
                }
                ToastUtil.showToast(DouYinEntryActivity.this, "intent出错啦", Toast.LENGTH_LONG);
            }
        }, 1000);

        this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
    }
}

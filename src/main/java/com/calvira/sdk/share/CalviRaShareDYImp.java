/*
 * Shares a link to Douyin through its open SDK. init registers the configured app id with the SDK
 * factory. startShare stores the listener in a static field, builds a share request from
 * XJShareInfo and passes it to the SDK. The request names DouYinEntryActivity as the entry that
 * receives the result. init must run first, because startShare reports an error when the factory
 * returns no api.
 */
package com.calvira.sdk.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.DouYinOpenConfig;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.calvira.sdk.base.exception.XJBaseException;
import com.calvira.sdk.base.share.CalviRaShareConfigInfo;
import com.calvira.sdk.base.share.ICalviRaShare;
import com.calvira.sdk.base.share.XJOnShareListener;
import com.calvira.sdk.base.share.XJShareInfo;

/**
 * 抖音分享：结果由 share.douyinapi.DouYinEntryActivity 收到后交给 {@link #listener}。
 */
public class CalviRaShareDYImp implements ICalviRaShare {

    /** 当前这次分享的回调，DouYinEntryActivity 读取 */
    public static XJOnShareListener listener;

    @Override
    public void init(Context context, CalviRaShareConfigInfo configInfo) {
        DouYinOpenApiFactory.init(new DouYinOpenConfig(configInfo.setupAppId));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 结果经 DouYinEntryActivity 回来
    }

    @Override
    public void startShare(Activity activity, XJShareInfo shareInfo, XJOnShareListener shareListener) {
        // Static so the entry activity, a separate Android component, can reach it; each new share
        // overwrites the previous listener.
        listener = shareListener;
        DouYinOpenApi api = DouYinOpenApiFactory.create(activity);
        if (api == null) {
            if (shareListener != null) {
                shareListener.onShareError(new XJBaseException("抖音分享 SDK 未初始化"));
            }
            return;
        }
        Share.Request request = new Share.Request();
        // The SDK returns the result to the activity named here, so this string must match that
        // class's full name.
        request.callerLocalEntry = "com.calvira.sdk.share.douyinapi.DouYinEntryActivity";
        request.title = shareInfo.title;
        request.description = shareInfo.description;
        request.linkUrl = shareInfo.shareUrl;
        request.imageUrl = shareInfo.imageUrl;
        api.share(request);
    }
}

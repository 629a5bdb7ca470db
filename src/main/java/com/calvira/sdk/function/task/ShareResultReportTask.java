/*
 * Reports which platform a share went to: reportShareResult puts the platform type into an
 * XJShareRequest, sends it with NetworkApi.share and logs the response code on success. The class
 * is abstract and adds nothing of its own to the heartbeat, and the static method needs no
 * instance.
 */
package com.calvira.sdk.function.task;

import com.calvira.sdk.base.heartbeat.IBaseHeartbeatTask;
import com.calvira.sdk.base.share.XJSharePlatform;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.http.network.NetworkApi;
import com.calvira.sdk.http.network.RequestManager;
import com.calvira.sdk.http.request.XJShareRequest;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.util.logfeedback.LogManager;

public abstract class ShareResultReportTask extends IBaseHeartbeatTask {

    public static void reportShareResult(XJSharePlatform platform) {
        LogManager.getDefaultLogger().log("上报分享结果：");
        XJShareRequest request = new XJShareRequest();
        request.shareType = platform.getType();
        // Uses a newly created RequestManager rather than the shared getInstance() one that the
        // other tasks use.
        RequestManager requestManager = new RequestManager();
        requestManager.addCall(NetworkApi.share(request), new RequestManager.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                DataResponse response = (DataResponse) result;
                handleResponse(response);

            }

            public void handleResponse(DataResponse response) {
                // Only the response code is logged; errors produce no log.
                LogManager.getDefaultLogger().log("注册成功开始上报分享码结果：" + response.code);
            }

            @Override
            public void onError(XJNetworkException exception) {
            }
        });
    }
}

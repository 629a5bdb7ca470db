/*
 * Sends a periodic request through RequestManager while a user is logged in, caching is enabled
 * and the shared config turns the login heartbeat on. Both overrides read the static
 * SdkConstants.config, so the check in doTask and the spacing from getInterValTime follow the same
 * loginHeartStatusStep value, given in minutes and turned into seconds.
 */
package com.calvira.sdk.function.task;

import android.content.Context;

import com.calvira.sdk.base.heartbeat.IBaseHeartbeatTask;
import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.http.network.NetworkApi;
import com.calvira.sdk.http.network.RequestManager;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.manager.UserSessionManager;
import com.calvira.sdk.util.logfeedback.LogManager;

public class LoginHeartbeatTask extends IBaseHeartbeatTask {

    @Override
    protected void doTask(Context context) {
        // Config and user are read before any guard, and each guard returns quietly, so a missing
        // config, disabled cache or logged-out user skips this run without error.
        Config config = SdkConstants.config;
        UserInfo user = UserSessionManager.getCurrentUserInfo();
        if (config == null) return;
        if (!SdkConstants.cacheEnabled) return;
        if (user == null) {
            return;
        }
        if (!"100".equals(config.loginHeartStatus))
            return;
        // A step of 0 or less stops the request here; getInterValTime would also return 0 or a
        // negative value for it.
        if (config.loginHeartStatusStep < 1) {
            return;
        }
        // The period is logged in seconds, for example step 5 gives "300S".
        LogManager.getLogger(false).d("开始心跳上报，上报周期为：" + config.loginHeartStatusStep * 60 + "S");


        RequestManager.getInstance().addCall(NetworkApi.queryCommonConfig(), new RequestManager.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                DataResponse dataResponse = (DataResponse) result;
                handleResponse(dataResponse);
            }

            @Override
            public void onError(XJNetworkException exception) {
            }

            public void handleResponse(DataResponse dataResponse) {

            }
        });
    }

    @Override
    protected int getInterValTime() {
        // With no config yet the task reruns after 1 second, otherwise after step * 60 seconds,
        // for example step 3 gives 180.
        Config config = SdkConstants.config;
        if (config == null)
            return 1;
        return config.loginHeartStatusStep * 60;
    }
}

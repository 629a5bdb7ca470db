/*
 * Queries the common status for users whose getWhetherAdult is "101", when
 * config.onlinetimeLimitStatus is "100". getInterValTime returns a fixed 1, so doTask runs often
 * and does its own throttling with lastReportTime, sending at most one request per
 * onlinetimeLimitStatusStep minutes. A network error with code 20002 and the underage app code
 * opens the exit dialog on the current activity, showing the server message.
 */
package com.calvira.sdk.function.task;

import android.content.Context;

import com.calvira.sdk.base.heartbeat.IBaseHeartbeatTask;
import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.exception.AuthLoginException;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.function.navigation.UiRouter;
import com.calvira.sdk.http.network.NetworkApi;
import com.calvira.sdk.http.network.RequestManager;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.manager.UserSessionManager;
import com.calvira.sdk.util.logfeedback.LogManager;

public class OnlineTimeReportTask extends IBaseHeartbeatTask {
    /**
     * Milliseconds of the last sent request; starting at 0 makes the first eligible run send at
     * once, since the elapsed time then exceeds any step.
     */
    private long lastReportTime = 0;

    @Override
    protected void doTask(Context context) {
        Config config = SdkConstants.config;
        UserInfo user = UserSessionManager.getCurrentUserInfo();
        if (config == null) return;
        if (user == null) {
            return;
        }
        if (!"101".equals(user.getWhetherAdult())) return;

        if (!"100".equals(config.onlinetimeLimitStatus))
            return;
        if (config.onlinetimeLimitStatusStep < 1) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        // Integer seconds since the last send are compared with step * 60, for example step 2,
        // last send at 1,000,000 ms and now 1,100,000 ms gives 100 < 120, so this run is skipped.
        if ((currentTime - lastReportTime) / 1000 < config.onlinetimeLimitStatusStep * 60) {
            return;
        }
        // Stamped before the request goes out, so a failed request still waits a full period
        // before the next try.
        lastReportTime = currentTime;
        LogManager.getLogger(false).d("开始心跳上报，上报周期为：" + config.onlinetimeLimitStatusStep * 60 + "S");


        RequestManager.getInstance().addCall(NetworkApi.queryCommonStatus(), new RequestManager.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                DataResponse dataResponse = (DataResponse) result;
                handleResponse(dataResponse);
            }

            @Override
            public void onError(XJNetworkException exception) {

                // Only errors with code 20002 have their app code examined; all other errors are
                // dropped.
                if (exception.getErrorCode() != 20002) {
                    return;
                }
                switch (exception.getAppNetworkCode()) {
                    case AuthLoginException.APP_CODE_UNDERAGE:
                        UiRouter.showExitDialog(ActivityStackManager.getInstance().getActivity(), exception.getMessage());
                        break;
                }


            }

            public void handleResponse(DataResponse dataResponse) {

            }
        });
    }

    @Override
    protected int getInterValTime() {
        // Polls every second; the actual reporting period is enforced in doTask.
        boolean enabled = SdkConstants.enabled;
        return 1;
    }
}

/*
 * Sends a game role report for the logged-in player to the server, after checking that the
 * request's login name matches the current session. On a mismatch it either shows an exit dialog
 * over the current activity, or logs and records a tracking event, and stops without sending.
 * Otherwise it fills in a default game name and the bound mobile number, and hands the request to
 * the tracking manager. It then stores the request's JSON in a shared static field and queues the
 * network call, whose failure is only logged.
 */
package com.calvira.sdk.function.role;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.dialog.afterlogin.ExitGameErrorDialog;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.function.point.EventPoint;
import com.calvira.sdk.function.tracking.TrackingManager;
import com.calvira.sdk.http.network.NetworkApi;
import com.calvira.sdk.http.network.RequestManager;
import com.calvira.sdk.http.request.UserGameRoleRequest;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.manager.UserSessionManager;
import com.calvira.sdk.util.logfeedback.LogManager;

public class RoleReporter {

    public RoleReporter() {
    }

    /**
     * 上报角色信息
     */
    public void submitRoleInfo(Context context, UserGameRoleRequest userGameRoleRequest) {
        // A request whose login name is not the session's current one is rejected first; the
        // dialog appears only when an activity is on the stack, otherwise the request is dropped
        // silently.
        if(!UserSessionManager.isCurrentLoginName(userGameRoleRequest.getLoginName())) {
            if(ActivityStackManager.getInstance().getCurrentActivity() != null) {
                ExitGameErrorDialog.show(ActivityStackManager.getInstance().getCurrentActivity());
            }
            return;
        }
        // This second check applies only when both names are non-empty and differ; it logs both
        // user numbers and records an API event, with no dialog shown.
        if( !TextUtils.isEmpty(userGameRoleRequest.getLoginName()) &&
                !TextUtils.isEmpty( UserSessionManager.getCurrentUserInfo().getLoginName())&&
                !userGameRoleRequest.getLoginName().equals(UserSessionManager.getCurrentUserInfo().getLoginName())) {
            LogManager.getDefaultLogger().e("---------游戏提交的用户和当前登录的用户信息不一致，当前用户ID："
                    + UserSessionManager.getCurrentUserInfo().getUserNo() + "游戏提交的用户ID：" + userGameRoleRequest.getUserNo());

            EventPoint.Holder.getInstance().trackRoleEvent(EventPoint.ActionType.ACTION_TYPE_API, "cp的当前用户和我们的不一致时","submitRoleInfo", "---------游戏提交的用户和当前登录的用户信息不一致，当前用户ID："
                    + UserSessionManager.getCurrentUserInfo().getUserNo() + "游戏提交的用户ID：" + userGameRoleRequest.getUserNo());
            return;
        }
        // A null or empty game name falls back to the configured constant before tracking and
        // serialising, so both see the same value.
        if (TextUtils.isEmpty(userGameRoleRequest.getGameName())) {
            userGameRoleRequest.setGameName(SdkConstants.gameNameParam);
        }
        // Tracking receives the request before the bind mobile number is set on it.
        TrackingManager.getInstance().updateRole(userGameRoleRequest);

        if(UserSessionManager.getCurrentUserInfo() != null) {
            userGameRoleRequest.setBindMobileNo(UserSessionManager.getCurrentUserInfo().getNewBindMobileNo());
        }

        Gson gson = new Gson();
        // Serialising after every field is filled means the JSON kept in SdkConstants.userRoleInfo
        // includes the default game name and the bound mobile number.
        SdkConstants.userRoleInfo = gson.toJson(userGameRoleRequest);
        EventPoint.Holder.getInstance().trackRoleEvent(EventPoint.ActionType.ACTION_TYPE_REQ, "角色提交接口","submitRoleInfo", "request = " + userGameRoleRequest.toString());
        // The call is queued on RequestManager; on success the result is cast to DataResponse, on
        // error only a log line is written, and the caller receives nothing either way.
        RequestManager.getInstance().addCall(NetworkApi.getUserGameRole(userGameRoleRequest),
                new RequestManager.ResultCallback() {
                    @Override
                    public void onSuccess(Object object) {
                    handleResponse((DataResponse)object);
                    }

                    public void handleResponse(DataResponse dataResponse) {

                    }

                    @Override
                    public void onError(XJNetworkException e) {
                        LogManager.getDefaultLogger().e("角色提交失败：" + e.getMessage());
                    }
                });

    }

}

/*
 * Queries the logged-in user's info list and sends device and SDK details with the query.
 * loadUserInfo builds a UserInfoRequest from the session's login name, SdkConstants values and
 * TelephoneUtil readings, then queues it on networkClient. On success the list goes to the view's
 * showUserInfo, and on failure the exception message goes to showMessage. A session user must
 * exist before the call, because its login name is read without a null check.
 */
package com.calvira.sdk.function.usercenter.control;

import android.content.Context;

import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.function.base.BasePresenter;
import com.calvira.sdk.function.base.MvpView;
import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.http.network.NetworkApi;
import com.calvira.sdk.http.network.RequestManager;
import com.calvira.sdk.http.request.login.UserInfoRequest;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.manager.UserSessionManager;
import com.calvira.sdk.util.XJGame;
import com.calvira.sdk.util.common.TelephoneUtil;

import java.util.List;

public class UserInfoPresenter extends BasePresenter<UserInfoPresenter.UserInfoView> {

    public void loadUserInfo(final Context context) {
        UserInfoRequest request = new UserInfoRequest();
        request.setLoginName(UserSessionManager.getCurrentUserInfo().getLoginName());
        // The os field is sent as the fixed string "1" on every call.
        request.setOs("1");
        request.setSdkVersion(XJGame.getSDKVersion());
        request.setSdkVersionNumber(SdkConstants.sdkCode);
        request.setApiVersionNumber(SdkConstants.apiVersionNumber);
        request.setIdfa(SdkConstants.idfa);
        request.setImei(SdkConstants.imei);
        request.setMac(SdkConstants.macAddress);
        request.setDevicemodel(TelephoneUtil.getDeviceModel());
        request.setVersionCode(TelephoneUtil.getSystemVersion());
        // In this method the context is used only to read the process id.
        request.setProcessId(TelephoneUtil.getProcessId(context));
        networkClient.addCall(NetworkApi.queryUserInfo(request), new RequestManager.ResultCallback<DataResponse<List>>() {

            @Override
            public void onSuccess(DataResponse<List> data) {
                view.showUserInfo(data.data);
            }

            @Override
            public void onError(XJNetworkException exception) {
                view.showMessage(exception.getMessage());
            }
        });
    }

    @Override
    public void detachView() {
    }

    public interface UserInfoView extends MvpView {
        /**
         * The list has no element type here, so implementers must know what the response holds.
         */
        void showUserInfo(List userInfoList);
    }
}

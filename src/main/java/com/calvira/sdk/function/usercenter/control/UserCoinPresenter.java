/*
 * Fetches the current user's coin data and passes it to the attached view. loadUserCoin fills a
 * GetUserCoinRequest from the session user and queues it on networkClient. On success it wraps the
 * returned string in a GetUserCoinResponse for showUserCoin. On error the view receives nothing.
 */
package com.calvira.sdk.function.usercenter.control;

import android.content.Context;

import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.function.base.BasePresenter;
import com.calvira.sdk.function.base.MvpView;
import com.calvira.sdk.function.http.request.GetUserCoinRequest;
import com.calvira.sdk.function.http.response.GetUserCoinResponse;
import com.calvira.sdk.http.network.NetworkApi;
import com.calvira.sdk.http.network.RequestManager;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.manager.UserSessionManager;

public class UserCoinPresenter extends BasePresenter<UserCoinPresenter.UserCoinView> {

    public void loadUserCoin(Context context) {
        GetUserCoinRequest request = new GetUserCoinRequest();
        UserInfo userInfo = UserSessionManager.getCurrentUserInfo();
        // With no session user the request is still sent, just without a user number or login
        // name.
        if (null != userInfo) {
            request.setUserNo(userInfo.getUserNo());
            request.setLoginName(userInfo.getLoginName());
        }
        networkClient.addCall(NetworkApi.getUserCoin(request), new RequestManager.ResultCallback<DataResponse<String>>() {
            @Override
            public void onSuccess(DataResponse<String> data) {
                GetUserCoinResponse response = new GetUserCoinResponse();
                // The view receives a new response object, and the payload string is the only
                // field set on it here.
                response.setData(data.data);
                view.showUserCoin(response);
            }

            @Override
            public void onError(XJNetworkException exception) {

            }
        });
    }

    @Override
    public void detachView() {

    }

    public interface UserCoinView extends MvpView {
        void showUserCoin(GetUserCoinResponse response);
    }
}

/*
 * Presenter for the gift screen. It loads the current user's role info, the role list for a server
 * and the gift list, and then claims a gift for a chosen role. Each load reads the login name from
 * UserSessionManager's current user and passes the response data unchanged to the GiftView; a
 * failure shows the exception message. The arguments of receiveGift have the same element types
 * that showRoleList and showGiftList deliver.
 */
package com.calvira.sdk.function.usercenter.control;

import android.content.Context;

import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.function.base.BasePresenter;
import com.calvira.sdk.function.base.MvpView;
import com.calvira.sdk.function.http.request.GetServerGameRoleInfoRequest;
import com.calvira.sdk.function.http.request.ReceiveGiftRequest;
import com.calvira.sdk.function.http.response.GetServerGameRoleInfoDataListResponse;
import com.calvira.sdk.function.http.response.GetServerGameRoleInfoDataResponse;
import com.calvira.sdk.function.http.response.GiftDataResponse;
import com.calvira.sdk.http.network.NetworkApi;
import com.calvira.sdk.http.network.RequestManager;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.manager.UserSessionManager;

import java.util.List;

public class GiftPresenter extends BasePresenter {
    /**
     * showMessage comes from MvpView; the other callbacks receive the server data as is.
     */
    public interface GiftView extends MvpView {
        void showRoleInfo(GetServerGameRoleInfoDataResponse roleInfo);

        void showRoleList(List<GetServerGameRoleInfoDataListResponse> roleList);

        void showGiftList(List<GiftDataResponse> giftList);

        void onGiftReceived();
    }

    @Override
    public void detachView() {
    }


    /**
     * 查询角色列表
     */
    public void loadRoleList(Context context,String serverId) {
        GetServerGameRoleInfoRequest request = new GetServerGameRoleInfoRequest();
        request.setLoginName(UserSessionManager.getCurrentUserInfo().getLoginName());
        // The serverId argument is sent in the gamers role id field; loadGiftList does the same.
        request.setGamersRoleId(serverId);
        // The role list comes from the queryMyGiftList endpoint. Its data list goes to the view as
        // is, including when it is null.
        networkClient.addCall(NetworkApi.queryMyGiftList(request), new RequestManager.ResultCallback<DataResponse<List<GetServerGameRoleInfoDataListResponse>>>() {
            @Override
            public void onSuccess(DataResponse<List<GetServerGameRoleInfoDataListResponse>> response) {
                ((GiftView) view).showRoleList(response.data);
            }

            @Override
            public void onError(XJNetworkException e) {
                ((GiftView) view).showMessage(e.getMessage());
            }
        });
    }
    /**
     * 查询礼包列表
     */
    public void loadGiftList(Context context,String serverId) {
        GetServerGameRoleInfoRequest request = new GetServerGameRoleInfoRequest();
        request.setLoginName(UserSessionManager.getCurrentUserInfo().getLoginName());
        request.setGamersRoleId(serverId);
        // Same request shape as the role list; only the endpoint and the response element type
        // differ.
        networkClient.addCall(NetworkApi.queryGiftList(request), new RequestManager.ResultCallback<DataResponse<List<GiftDataResponse>>>() {
            @Override
            public void onSuccess(DataResponse<List<GiftDataResponse>> response) {
                ((GiftView) view).showGiftList(response.data);
            }

            @Override
            public void onError(XJNetworkException e) {
                ((GiftView) view).showMessage(e.getMessage());
            }
        });
    }

    /**
     * 查询角色信息
     */
    public void loadRoleInfo(Context context) {
        GetServerGameRoleInfoRequest request = new GetServerGameRoleInfoRequest();
        request.setLoginName(UserSessionManager.getCurrentUserInfo().getLoginName());
        // Same role lookup as in ActCodePresenter: only the login name is sent, and the single
        // role object goes to the view.
        networkClient.addCall(NetworkApi.getGameRoleInfo(request), new RequestManager.ResultCallback<DataResponse<GetServerGameRoleInfoDataResponse>>() {
            @Override
            public void onSuccess(DataResponse<GetServerGameRoleInfoDataResponse> response) {
                ((GiftView) view).showRoleInfo(response.data);
            }

            @Override
            public void onError(XJNetworkException e) {
                ((GiftView) view).showMessage(e.getMessage());
            }
        });
    }

    /**
     * 领取礼包
     */
    public void receiveGift(Context context, GetServerGameRoleInfoDataListResponse roleInfo,GiftDataResponse giftData) {
        ReceiveGiftRequest request = new ReceiveGiftRequest();

        // Role id, server number and server name come from the role entry. The server number is
        // written into the serverId field.
        request.setGamersRoleId(roleInfo.getGamersRoleId());
        request.setServerId(roleInfo.getServerNum());

        // Game name, gift id and gift code come from the gift entry, so the request combines both
        // objects.
        request.setGameName(giftData.getGameName());
        request.setServerName(roleInfo.getServerName());
        request.setGiftId(giftData.getId());

        request.setGamersRole(roleInfo.getGamersRole());
        request.setGiftCode(giftData.getGiftCode());

        // No login name or user number is set on this request, unlike the loads above.
        networkClient.addCall(NetworkApi.receiveGift(request), new RequestManager.ResultCallback<DataResponse>() {
            @Override
            public void onSuccess(DataResponse response) {
                ((GiftView) view).onGiftReceived();
            }

            @Override
            public void onError(XJNetworkException e) {
                ((GiftView) view).showMessage(e.getMessage());
            }
        });
    }


}

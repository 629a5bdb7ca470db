/*
 * Presenter for redeeming an activation code. loadRoleInfo fetches the current user's game role
 * info, and confirmActCode submits a code for a chosen server and role; both pass their results to
 * the view held by BasePresenter, cast to ActCodeView. Both requests call getters on
 * UserSessionManager.getCurrentUserInfo() directly, so a current user must be set before either
 * call. On a network error, both show only the exception message through the inherited
 * showMessage.
 */
package com.calvira.sdk.function.usercenter.control;

import android.content.Context;

import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.function.base.BasePresenter;
import com.calvira.sdk.function.base.MvpView;
import com.calvira.sdk.function.http.request.ConfirmActCodeRequest;
import com.calvira.sdk.function.http.request.GetServerGameRoleInfoRequest;
import com.calvira.sdk.function.http.response.GetServerGameRoleInfoDataResponse;
import com.calvira.sdk.http.network.NetworkApi;
import com.calvira.sdk.http.network.RequestManager;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.manager.UserSessionManager;

public class ActCodePresenter extends BasePresenter{

    /**
     * The two result callbacks this presenter drives. Error text reaches the screen through
     * showMessage, which MvpView supplies.
     */
    public interface ActCodeView extends MvpView {

        void showRoleInfo(GetServerGameRoleInfoDataResponse roleInfo);

        void showActCodeResult(String actCodeResult);
    }

    @Override
    public void detachView() {
    }

    /**
     * 查询角色信息
     */
    public void loadRoleInfo(Context context) {
        GetServerGameRoleInfoRequest request = new GetServerGameRoleInfoRequest();
        request.setLoginName(UserSessionManager.getCurrentUserInfo().getLoginName());
        // On success, the response's data object goes to the view unchanged. On error, only the
        // exception message is shown.
        networkClient.addCall(NetworkApi.getGameRoleInfo(request), new RequestManager.ResultCallback<DataResponse<GetServerGameRoleInfoDataResponse>>() {
            @Override
            public void onSuccess(DataResponse<GetServerGameRoleInfoDataResponse> response) {
                ((ActCodeView) view).showRoleInfo(response.data);
            }

            @Override
            public void onError(XJNetworkException e) {
                ((ActCodeView) view).showMessage(e.getMessage());
            }
        });
    }


    /**
     * 确认CDKey
     */
    public void confirmActCode(Context context,String serverNum, String gamersRoleId,String actCode) {
        ConfirmActCodeRequest request = new ConfirmActCodeRequest();
        request.setLoginName(UserSessionManager.getCurrentUserInfo().getLoginName());
        request.setUserNo(UserSessionManager.getCurrentUserInfo().getUserNo());

        // The status interface URL and type are read from the global SdkConstants.config each time
        // this runs. The same config's actCodeStatusUrl is the endpoint passed to
        // NetworkApi.confirmActCode below.
        request.setActCodeStatusInterfaceUrl(SdkConstants.config.actCodeStatusInterfaceUrl);
        request.setActCodeStatusInterfaceType(SdkConstants.config.actCodeStatusInterfaceType);

        // The server number, role id and code come straight from the caller; they are not checked
        // here.
        request.setServerNum(serverNum);
        request.setGamersRoleId(gamersRoleId);
        request.setActCode(actCode);
        // On success, only the server's msg text reaches the view; any data payload is ignored.
        networkClient.addCall(NetworkApi.confirmActCode(SdkConstants.config.actCodeStatusUrl,request), new RequestManager.ResultCallback<DataResponse>() {
            @Override
            public void onSuccess(DataResponse response) {
                ((ActCodeView) view).showActCodeResult(response.msg);
            }

            @Override
            public void onError(XJNetworkException e) {
                ((ActCodeView) view).showMessage(e.getMessage());
            }
        });
    }

}

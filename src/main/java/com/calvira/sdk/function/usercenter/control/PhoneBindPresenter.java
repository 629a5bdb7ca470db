/*
 * Phone binding by SMS code. sendVerifyCode asks the server to send a code. verifyOldPhoneCode
 * checks a code for the old phone. verifyPhoneCode checks the new phone's code and, on success,
 * chains into bindPhone. Results reach PhoneBindView through onSendCodeResult and onVerifyResult,
 * plus messages. On the new-phone path the verify result is reported only after binding finishes,
 * so onVerifyResult(true) there means the phone is bound. After binding, the resolved UserInfo is
 * updated; when LoginSession has no session, it is also cached and set as current.
 */
package com.calvira.sdk.function.usercenter.control;

import android.content.Context;
import android.text.TextUtils;

import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.type.ValidCodeType;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.function.base.BasePresenter;
import com.calvira.sdk.function.base.MvpView;
import com.calvira.sdk.function.login.LoginSession;
import com.calvira.sdk.http.network.NetworkApi;
import com.calvira.sdk.http.network.RequestManager;
import com.calvira.sdk.http.request.ValidVerifyCodeRequest;
import com.calvira.sdk.http.request.VerifyCodeRequest;
import com.calvira.sdk.http.request.update.BindPhoneRequest;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.manager.UserSessionManager;
import com.calvira.sdk.util.cache.UserCache;
import com.calvira.sdk.util.common.CheckUtil;

public class PhoneBindPresenter extends BasePresenter {
    public interface PhoneBindView extends MvpView {
        void onVerifyResult(boolean valid);

        void onSendCodeResult(boolean result);
    }

    @Override
    public void detachView() {

    }

    /**
     * 解除旧手机校验
     */
    public void verifyOldPhoneCode(Context context, String oldPhone, final String oldPhoneCode) {
        // checkCodeVaild returns an error message, empty when the code passes. A non-empty result
        // is shown, and the method stops before any request.
        String msgCode = CheckUtil.checkCodeVaild(oldPhoneCode);
        if (!TextUtils.isEmpty(msgCode)) {
            ((PhoneBindView) view).showMessage(msgCode);
            return;
        }
        ValidVerifyCodeRequest validVerifyCodeRequest = new ValidVerifyCodeRequest();
        final UserInfo userInfo = UserSessionManager.resolveUserInfo();
        if (userInfo == null) {
            ((PhoneBindView) view).showMessage("");
            return;
        }
        validVerifyCodeRequest.setUserNo(userInfo.getUserNo());
        validVerifyCodeRequest.setCodeType("");
        validVerifyCodeRequest.setCode(oldPhoneCode);
        // The old-phone check uses ValidCodeType.NEW, while the new-phone check uses NORMAL.
        // Success here only reports true; nothing is bound.
        networkClient.addCall(NetworkApi.validVerifyCode(ValidCodeType.NEW, validVerifyCodeRequest), new RequestManager.ResultCallback<DataResponse>() {
            @Override
            public void onSuccess(DataResponse o) {
                ((PhoneBindView) view).onVerifyResult(true);
            }

            @Override
            public void onError(XJNetworkException e) {
                ((PhoneBindView) view).onVerifyResult(false);
                ((PhoneBindView) view).showMessage(e.getMessage());
            }
        });
    }

    /**
     * 绑定手机校验
     */
    public void verifyPhoneCode(final Context context, final String phone, String phoneCode) {
        // Only the first character and the length are checked here: 13800000000 passes, 12345
        // fails. The phone must be non-null.
        if (!phone.startsWith("1") || phone.length() != 11) {
            ((PhoneBindView) view).showMessage("请输入正确的手机号");
            return;
        }

        String msgCode = CheckUtil.checkCodeVaild(phoneCode);
        if (!TextUtils.isEmpty(msgCode)) {
            ((PhoneBindView) view).showMessage(msgCode);
            return;
        }
        ValidVerifyCodeRequest validVerifyCodeRequest = new ValidVerifyCodeRequest();
        final UserInfo userInfo = UserSessionManager.resolveUserInfo();
        if (userInfo == null) {
            ((PhoneBindView) view).showMessage("");
            return;
        }
        validVerifyCodeRequest.setUserNo(userInfo.getUserNo());
        validVerifyCodeRequest.setPhone(phone);
        validVerifyCodeRequest.setCode(phoneCode);

        networkClient.addCall(NetworkApi.validVerifyCode(ValidCodeType.NORMAL, validVerifyCodeRequest), new RequestManager.ResultCallback<DataResponse>() {
            @Override
            public void onSuccess(DataResponse o) {
                // A passed check is not reported to the view yet; bindPhone sends the result once
                // binding completes.
                bindPhone(context, phone);
            }

            @Override
            public void onError(XJNetworkException e) {
                ((PhoneBindView) view).onVerifyResult(false);
                ((PhoneBindView) view).showMessage(e.getMessage());
            }
        });
    }

    /**
     * 绑定手机
     */
    private void bindPhone(final Context context, final String phone) {

        // The user is resolved again at bind time. A null user only shows a message; no verify
        // result reaches the view.
        final UserInfo userInfo = UserSessionManager.resolveUserInfo();
        if (userInfo == null) {
            ((PhoneBindView) view).showMessage("");
            return;
        }

        BindPhoneRequest bindPhoneRequest = new BindPhoneRequest();
        bindPhoneRequest.setUserNo(userInfo.getUserNo());
        bindPhoneRequest.setPhone(phone);
        bindPhoneRequest.setUnbind("");

        networkClient.addCall(NetworkApi.bindPhone(bindPhoneRequest), new RequestManager.ResultCallback<DataResponse>() {
            @Override
            public void onSuccess(DataResponse response) {
                // The newly bound number is always stored; the input number is stored only when
                // CheckUtil accepts it.
                userInfo.setNewBindMobileNo(phone);

                if (CheckUtil.isPhoneNumberValid(phone)) {
                    userInfo.setInputMobileNo(phone);
                }

                // Without a LoginSession, the updated user is added to UserCache for this context
                // and made current. With a session, only the resolved UserInfo object changes.
                if (!LoginSession.hasSession()) {
                    UserCache.getInstance().addLoginUser(context, userInfo);
                    UserSessionManager.setCurrentUserInfo(userInfo);
                }

                ((PhoneBindView) view).onVerifyResult(true);
            }

            @Override
            public void onError(XJNetworkException e) {
                ((PhoneBindView) view).onVerifyResult(false);
                ((PhoneBindView) view).showMessage(e.getMessage());
            }
        });
    }

    /**
     * 发送验证码
     */
    public void sendVerifyCode(final Context context, String phone, int mobileCodeType) {

        // A null or empty phone stops here. A phone containing an asterisk is not sent: the phone
        // field is reset instead.
        if (TextUtils.isEmpty(phone)) {
            ((PhoneBindView) view).showMessage("绑定手机不能为空");
            return;
        }
        VerifyCodeRequest verifyCodeRequest = new VerifyCodeRequest();
        verifyCodeRequest.setSmsCodeStatus("");
        verifyCodeRequest.setPhone(phone);
        if (phone.contains("*")) {
            verifyCodeRequest.setPhone("");
        }
        verifyCodeRequest.setAreaCode("");
        // mobileCodeType is passed through unchecked as the type id, and the request always uses
        // ValidCodeType.NORMAL.
        verifyCodeRequest.setTypeId(mobileCodeType);

        // On success, the view gets true and then a message. On failure, the error is shown first
        // and then false is reported.
        networkClient.addCall(NetworkApi.sendVerifyCode(ValidCodeType.NORMAL, verifyCodeRequest), new RequestManager.ResultCallback<DataResponse>() {
            @Override
            public void onSuccess(DataResponse response) {
                ((PhoneBindView) view).onSendCodeResult(true);
                ((PhoneBindView) view).showMessage("获取验证码成功！");

            }

            @Override
            public void onError(XJNetworkException e) {
                ((PhoneBindView) view).showMessage(e.getMessage());
                ((PhoneBindView) view).onSendCodeResult(false);
            }
        });
    }

}

/*
 * Real-name certification for the session user, in two flows. verifyRealName queues the request
 * through networkClient.addCall, whose callbacks receive a parsed DataResponse or an
 * XJNetworkException. submitRealName uses enqueueWithListener and checks the raw Retrofit Response
 * itself. Both flows validate input, resolve the UserInfo, build the same request, record a
 * request event and show loading; each callback then hides loading first. Every success path goes
 * through notifyCertifySuccess, which marks the user certified in UserInfo and in the global
 * SdkConstants.statusCode before the view guard. A response that arrives after detach therefore
 * still records certification but skips the UI.
 */
package com.calvira.sdk.function.usercenter.control;

import android.text.TextUtils;

import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.function.base.BasePresenter;
import com.calvira.sdk.function.point.EventPoint;
import com.calvira.sdk.http.network.NetworkApi;
import com.calvira.sdk.http.network.RequestManager;
import com.calvira.sdk.http.request.update.CertificationRequest;
import com.calvira.sdk.http.response.CertificationResponse;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.manager.UserSessionManager;
import com.calvira.sdk.util.logfeedback.LogManager;

import retrofit2.Call;
import retrofit2.Response;

public class CertificationPresenter extends BasePresenter {
    /**
     * Tag for every log line written here, taken from the runtime class name.
     */
    private final String logTag = getClass().getSimpleName();

    /**
     * 校验实名认证
     */
    public void verifyRealName(String realName, String idCode) {
        // If the name or ID is missing, the view gets a message and nothing else happens: no event
        // is recorded and no request is sent.
        if (!checkInput(realName, idCode)) {
            return;
        }
        // A null user means there is no one to certify, so the method stops before building a
        // request.
        final UserInfo userInfo = UserSessionManager.resolveUserInfo();
        if (userInfo == null) {
            ((CertificationView) view).showMessage("");
            return;
        }

        final CertificationRequest certificationRequest = buildRequest(userInfo, realName, idCode);
        // The request event is recorded before loading is shown and the call is queued. Each
        // callback logs the matching response event.
        EventPoint.Holder.getInstance().trackLoginEvent(
                EventPoint.ActionType.ACTION_TYPE_REQ, "", "certification_verify", "");

        showLoading();
        networkClient.addCall(NetworkApi.submitCertification(certificationRequest), new RequestManager.ResultCallback<DataResponse>() {
            @Override
            public void onSuccess(DataResponse response) {
                hideLoading();
                completeCertification(userInfo);
                EventPoint.Holder.getInstance().trackLoginEvent(
                        EventPoint.ActionType.ACTION_TYPE_RESP, "校验实名认证成功", "certification_verify_suc", "");
                LogManager.getDefaultLogger().i(logTag, "校验实名认证成功");
            }

            @Override
            public void onError(XJNetworkException e) {
                hideLoading();
                // Some errors count as success. Error code 20002 together with an app network code
                // strictly between 100 and 200 (for example 150) certifies the user. Any other
                // combination is a failure, for example 20002 with 200, or another error code with
                // 150.
                if (e.getErrorCode() == 20002 && e.getAppNetworkCode() > 100 && e.getAppNetworkCode() < 200) {
                    completeCertification(userInfo);
                    EventPoint.Holder.getInstance().trackLoginEvent(
                            EventPoint.ActionType.ACTION_TYPE_RESP, "校验实名认证成功", "certification_verify_suc",
                            "code = " + e.getErrorCode() + " , msg = " + e.getMessage());
                    LogManager.getDefaultLogger().i(logTag, "" + e.getAppNetworkCode() + "");
                } else {
                    notifyCertifyFailed(e.getMessage());
                    EventPoint.Holder.getInstance().trackLoginEvent(
                            EventPoint.ActionType.ACTION_TYPE_RESP, "", "certification_verify_fail",
                            "code = " + e.getErrorCode() + " , msg = " + e.getMessage());
                    LogManager.getDefaultLogger().e(logTag, "" + e.getMessage());
                }
            }
        });
    }

    /**
     * 验证输入 true 通过
     */

    private boolean checkInput(String realName, String idCode) {
        // TextUtils.isEmpty treats null and zero-length strings alike, so null input is rejected
        // here. The name is checked first, so at most one message is shown.
        if (TextUtils.isEmpty(realName)) {
            ((CertificationView) view).showMessage("真实姓名不能为空！");
            return false;
        } else if (TextUtils.isEmpty(idCode)) {
            ((CertificationView) view).showMessage("");
            return false;
        }
        return true;

    }

    /**
     * 提交实名认证
     */
    public void submitRealName(String realName, String idCode) {
        if (!checkInput(realName, idCode)) {
            return;
        }
        final UserInfo userInfo = UserSessionManager.resolveUserInfo();
        if (userInfo == null) {
            ((CertificationView) view).showMessage("");
            return;
        }

        final CertificationRequest certificationRequest = buildRequest(userInfo, realName, idCode);
        EventPoint.Holder.getInstance().trackLoginEvent(
                EventPoint.ActionType.ACTION_TYPE_REQ, "", "certification_submit", "");
        showLoading();
        // Unlike verifyRealName, this uses a raw listener: the HTTP status and body are inspected
        // here, not by RequestManager.
        networkClient.enqueueWithListener(NetworkApi.certification(certificationRequest), new RequestManager.CallListener() {

            @Override
            public void onFailure(Call call, Throwable throwable) {
                // Transport-level failure, such as no connection. The throwable's message goes to
                // the view.
                hideLoading();
                notifyCertifyFailed(throwable.getMessage());
                EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_RESP,
                        "", "certification_submit_fail",
                        "msg = " + throwable.getMessage());
                LogManager.getDefaultLogger().e(logTag, "" + throwable.getMessage());

            }

            @Override
            public void onResponse(Call call, Response response) {
                hideLoading();
                // isSuccessful covers HTTP 2xx only; the body's own code is judged in
                // handleSubmitResponse. A non-2xx reply shows the HTTP reason phrase and status
                // code.
                if (response.isSuccessful()) {
                    DataResponse dataResponse = (DataResponse) response.body();
                    handleSubmitResponse(dataResponse, userInfo);


                } else {
                    notifyCertifyFailed(response.message());
                    EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_RESP,
                            "", "certification_submit_fail",
                            "code = " + response.code() + " , msg = " + response.message());
                    LogManager.getDefaultLogger().e(logTag, "" + response.code() + " , msg=" + response.message());

                }
            }
        });
    }

    /**
     * 完成实名认证
     */
    private void completeCertification(UserInfo userInfo) {
        notifyCertifySuccess(userInfo, null);
    }

    /**
     * 隐藏加载
     */
    private void hideLoading() {
        if (view != null && !detached) {
            ((CertificationView) view).hideLoading();
        }
    }

    /**
     * 展示加载
     */
    private void showLoading() {
        if (view != null && !detached) {
            ((CertificationView) view).showLoading();
        }
    }

    /**
     * 处理实名认证提交结果
     */
    private void handleSubmitResponse(DataResponse dataResponse, UserInfo userInfo) {
        // A 2xx reply with no body is reported as a failure.
        if (dataResponse == null) {
            notifyCertifyFailed("");
            return;
        }
        int code = dataResponse.code;

        String msg = dataResponse.msg;
        // Age is copied onto the user whenever the payload is present, before the code is judged,
        // so even a failing code updates it.
        CertificationResponse certificationResponse = (CertificationResponse) dataResponse.data;
        if (certificationResponse != null) {
            userInfo.setAge(certificationResponse.getAge());
        }

        // Code 100 certifies the user with no extra message. The string comparison behaves like
        // code == 100.
        if ("100".equals("" + code)) {
            notifyCertifySuccess(userInfo, null);

            EventPoint.Holder.getInstance().trackLoginEvent(
                    EventPoint.ActionType.ACTION_TYPE_RESP, "实名认证提交成功", "certification_submit_suc", "code=100"
            );
            LogManager.getDefaultLogger().i(logTag, "");
        } else if (code > 100 && code < 200) {

            // Codes 101 to 199 also certify the user. Only 105 keeps the server message and sets
            // whetherAdult to 101; every other code drops the message. For example, 105 with a
            // message passes it to onCertificationSuccess, 105 with an empty message passes null,
            // and 150 passes null.
            if (code == 105) {
                msg = TextUtils.isEmpty(msg) ? null : msg;
                userInfo.setWhetherAdult("101");

            } else {
                msg = null;
            }
            notifyCertifySuccess(userInfo, msg);
            EventPoint.Holder.getInstance().trackLoginEvent(
                    EventPoint.ActionType.ACTION_TYPE_RESP, "实名认证提交成功", "certification_submit_suc", "code=" + code
            );
            LogManager.getDefaultLogger().i(logTag, "" + code);
        } else { // 认证失败
            // Any other code, such as 0, 99 or 200, fails and shows the server message.
            notifyCertifyFailed(msg);
            EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_RESP,
                    "", "certification_submit_fail",
                    "code = " + code + " , msg = " + msg);
            LogManager.getDefaultLogger().e(logTag, "" + code + " , msg=" + msg);
        }
    }

    /**
     * 实名认证请求
     */

    private CertificationRequest buildRequest(UserInfo userInfo, String realName, String idCode) {
        // Both flows share this request, so a field changed here affects verify and submit alike.
        CertificationRequest request = new CertificationRequest();
        request.setRealName(realName);
        request.setIdCode(idCode);
        // The check type is fixed at 1 for both flows.
        request.setCheckType("1");

        request.setUserNo(userInfo.getUserNo());
        // The login name fills both the loginNames and loginName fields.
        request.setLoginNames(userInfo.getLoginName());
        request.setLoginName(userInfo.getLoginName());
        return request;
    }

    /**
     * 设置完成实名认证
     */
    private void markCertified(UserInfo info) {
        // Writes global SDK state shared beyond this presenter, plus the in-memory UserInfo;
        // nothing is persisted here.
        SdkConstants.statusCode = "1";
        info.setIsCertification("1");
    }

    /**
     * 通知实名认证成功
     */
    private void notifyCertifySuccess(UserInfo info, String msg) {
        // State is marked before the view check, so certification holds even if the view has
        // already detached.
        markCertified(info);
        if (view != null && !detached) {
            ((CertificationView) view).showMessage("实名认证成功");
            ((CertificationView) view).onCertificationSuccess(msg);
            LogManager.getDefaultLogger().d(logTag, "实名认证成功");
        }
    }

    /**
     * 通知实名认证失败
     */
    private void notifyCertifyFailed(String msg) {
        // Failure only touches the view; no user state is changed.
        if (view != null && !detached) {
            ((CertificationView) view).onCertificationFailed();
            ((CertificationView) view).showMessage(msg);
        }
    }
}

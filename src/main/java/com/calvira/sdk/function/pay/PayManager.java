/*
 * Checks a payment request for the caller and then opens the web payment screen. startPay stores
 * the caller's callback in the one shared instance. It rejects the request if the login name
 * differs from the session user or if the session belongs to a visitor. Otherwise it fills default
 * fields and the session identity, runs OrderValidator, and only then starts XJPayActivity with
 * the configured pay URL. The activity later fetches the stored callback through getPayCallBack to
 * report success, failure or cancel, so each startPay call replaces the callback that earlier
 * payments report to.
 */
package com.calvira.sdk.function.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.calvira.sdk.base.toast.ToastUtil;
import com.calvira.sdk.callback.PayCallBack;
import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.dialog.afterlogin.ExitGameErrorDialog;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.exception.XJPayException;
import com.calvira.sdk.function.point.EventPoint;
import com.calvira.sdk.function.point.PointTracker;
import com.calvira.sdk.function.tracking.TrackingManager;
import com.calvira.sdk.http.request.BuildOrderRequest;
import com.calvira.sdk.manager.UserSessionManager;
import com.calvira.sdk.util.OrderValidator;
import com.calvira.sdk.util.logfeedback.LogManager;

public class PayManager {

    /**
     * Callback from the latest startPay call; it is replaced on every call, including calls
     * rejected before the activity opens.
     */
    private PayCallBack payCallBack;

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static PayManager instance = new PayManager();

    private PayManager() {
    }

    public static PayManager getInstance() {
        return instance;
    }

    public PayCallBack getPayCallBack() {
        return payCallBack;
    }

    /**
     * Checks run in order: identity, then visitor, then validation. A visitor whose login name
     * also mismatches gets the mismatch error. Each rejection reports onFailed with code 10001 and
     * returns without opening the activity.
     */
    public void startPay(Activity context, BuildOrderRequest orderRequest, PayCallBack callBack) {
        payCallBack = callBack;
        // The relogin dialog is shown whether or not a callback was given, but the failure
        // callback and its event are sent only when callBack is not null.
        if (!UserSessionManager.isCurrentLoginName(orderRequest.getLoginName())) {
            // 当前用户和SDK用户不一致
            ExitGameErrorDialog.show(context);
            if (callBack != null) {
                LogManager.getDefaultLogger().e("当前用户和SDK用户不一致，请重新登录");
                callBack.onFailed(new XJPayException(10001, "当前用户和SDK用户不一致，请重新登录"));
                EventPoint.Holder.getInstance().trackPayEvent(EventPoint.ActionType.ACTION_TYPE_CALLBACK,
                        "当前用户和SDK用户不一致，请重新登录", "current_user_error", orderRequest.getLoginName());
            }
            PointTracker.Holder.getInstance().trackPayWithExtra("result", orderRequest, "当前用户和SDK用户不一致，请重新登录");
            return;
        }

        // A session counts as a visitor only when visitor info exists and its visitor field equals
        // the string "100".
        if (UserSessionManager.getVisitorUserInfo() != null && "100".equals(UserSessionManager.getVisitorUserInfo().getVisitor())) {
            LogManager.getDefaultLogger().e(" 您当前是游客 ...");
            callBack.onFailed(new XJPayException(10001, "您当前是游客"));
            EventPoint.Holder.getInstance().trackPayEvent(EventPoint.ActionType.ACTION_TYPE_CALLBACK,
                    "您当前是游客", "current_is_visitor", "");
            return;
        }

        // Falls back to the game server name: serverName "S1" with an empty companyServerName
        // sends "S1" in both fields.
        if (TextUtils.isEmpty(orderRequest.getCompanyServerName())) {
            orderRequest.setCompanyServerName(orderRequest.getServerName());
        }

        // Copies the product id into the resource id only when a product id is present, so an
        // existing resource id is kept otherwise.
        if (!TextUtils.isEmpty(orderRequest.getProductId())) {
            orderRequest.setResourceId(orderRequest.getProductId());
        }

        TrackingManager.getInstance().onPayOrder(orderRequest);

        // Session values replace whatever user number and login name the caller supplied, so the
        // validator and the payment page see the session identity.
        orderRequest.setUserNo(UserSessionManager.getCurrentUserInfo().getUserNo());
        orderRequest.setLoginName(UserSessionManager.getCurrentUserInfo().getLoginName());
        // 开始校验
        String error = OrderValidator.validateOrder(orderRequest);
        // OrderValidator signals a valid order with an empty string; any text is shown as a toast
        // and appended to the failure message.
        if (!TextUtils.isEmpty(error)) {
            ToastUtil.showToast(error, context);
            LogManager.getDefaultLogger().e("订单参数不合法");
            callBack.onFailed(new XJPayException(10001,
                    "订单参数不合法：" + error));
            PointTracker.Holder.getInstance().trackPayWithExtra("result", orderRequest,
                    "订单参数不合法：" + error);
            EventPoint.Holder.getInstance().trackPayEvent(EventPoint.ActionType.ACTION_TYPE_CALLBACK,
                    "订单参数不合法", "order_parameters_not_legitimate", error);
            return;
        }
        // 校验合法性之后再跳转支付页面
        LogManager.getDefaultLogger().log(" 跳转至支付页面 ...");
        context.startActivity(XJPayActivity.createIntent(context, orderRequest, SdkConstants.payUrl));
    }

    /**
     * Opens the same payment activity with an empty request, which the activity then fills from
     * the session, and the platform-coin URL from config. If config is null it only logs and opens
     * nothing.
     */
    public void startPlatformCoinPay(Activity context) {
        Config config = SdkConstants.config;
        if (null == config) {
            LogManager.getDefaultLogger().d("唤起平台币支付页面失败，配置为空");
            return;
        }

        LogManager.getDefaultLogger().log(" 跳转至平台币支付页面 ...");
        context.startActivity(XJPayActivity.createIntent(context, new BuildOrderRequest(), config.platformCoinPayUrl));
    }
}

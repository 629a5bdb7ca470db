/*
 * Sends one paid channel order to the server, and finishes the purchase on the device when the
 * server's reply asks for it. upload checks its arguments and posts the order through
 * RequestManager. On a response it drops the order from ChannelPaidOrderCache, records tracking
 * points, may call the provider's consume for the receipt's purchase token, notifies the caller
 * and schedules a reconcile pass. Errors reach the caller only through UploadCallback, and the
 * singleton keeps no state between calls.
 */
package com.calvira.sdk.function.channel;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.calvira.sdk.base.channel.ChannelPayReceipt;
import com.calvira.sdk.base.channel.IGameChannelProvider;
import com.calvira.sdk.base.channel.NoopGameChannelProvider;
import com.calvira.sdk.base.exception.XJBaseException;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.function.point.EventPoint.ActionType;
import com.calvira.sdk.function.point.EventPoint;
import com.calvira.sdk.function.point.PointTracker;
import com.calvira.sdk.function.tracking.TrackingManager;
import com.calvira.sdk.http.network.NetworkApi;
import com.calvira.sdk.http.network.RequestManager;
import com.calvira.sdk.http.request.BuildOrderRequest;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.http.response.channel.ChannelConsumeInfo;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.util.logfeedback.LogManager;

public class ChannelOrderUploader {

    /**
     * Eager singleton; the class has no instance fields, so every caller shares the same stateless
     * object.
     */
    private static final ChannelOrderUploader instance = new ChannelOrderUploader();

    /**
     * Issues the consume without waiting for or checking any result. If any precondition is
     * missing it logs and returns, and nothing in this class retries it.
     */
    private static void consumeLocally(ChannelPayReceipt receipt) {
        if (receipt == null || TextUtils.isEmpty(receipt.purchaseToken)) {
            LogManager.getDefaultLogger().e("ChannelOrderUploader", "本地消费跳过：purchaseToken 为空");
            return;
        }
        IGameChannelProvider provider = GameChannelRuntime.getInstance().getProvider();
        if (provider == null || provider instanceof NoopGameChannelProvider) {
            LogManager.getDefaultLogger().e("ChannelOrderUploader", "本地消费跳过：渠道 Provider 不可用");
            return;
        }
        Activity activity = ActivityStackManager.getInstance().getActivity();
        if (activity == null) {
            LogManager.getDefaultLogger().e("ChannelOrderUploader", "本地消费跳过：当前无前台 Activity");
            return;
        }
        LogManager.getDefaultLogger().i("ChannelOrderUploader",
                "调用渠道 consume，purchaseToken=" + receipt.purchaseToken);
        provider.consumeChannelPurchase(activity, receipt.purchaseToken);
    }

    public static ChannelOrderUploader getInstance() {
        return instance;
    }

    public void upload(Context context, BuildOrderRequest request, ChannelPayReceipt receipt, UploadCallback callback) {
        // Invalid arguments fail synchronously, before any network call. With a null callback, the
        // log line is the only trace.
        if (context == null || request == null || receipt == null) {
            LogManager.getDefaultLogger().e("ChannelOrderUploader", "上报渠道订单失败：参数无效");
            if (callback != null) {
                callback.onUploadFailure(new XJBaseException("upload pay order: invalid args"));
            }
            return;
        }
        LogManager.getDefaultLogger().i("ChannelOrderUploader",
                "开始上报渠道支付订单，远舟订单号=" + request.getCompanyOrderNo()
                        + " 渠道订单号=" + request.getGoogleOrderId()
                        + " 商品ID=" + request.getProductId());
        EventPoint.Holder.getInstance().trackPayEvent(
                ActionType.ACTION_TYPE_REQ,
                "渠道支付订单开始上报",
                "channel_order_upload_req",
                "远舟订单号=" + request.getCompanyOrderNo()
                        + " 渠道订单号=" + request.getGoogleOrderId()
                        + " 商品ID=" + request.getProductId());
        // Asynchronous; the outcome is reported only through this ResultCallback.
        RequestManager.getInstance().addCall(
                NetworkApi.submitOrder(request), new RequestManager.ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // The success result is cast to DataResponse without a check.
                        handleResponse((DataResponse) result);
                    }

                    public void handleResponse(DataResponse response) {
                        // With a null response or null data, info is null, so consumptionState is
                        // logged as -1 and shouldConsume is false, and the local consume is
                        // skipped.
                        ChannelConsumeInfo info = response != null ? (ChannelConsumeInfo) response.data : null;
                        boolean shouldConsume = info != null && info.shouldConsume();
                        int consumptionState = info != null ? info.consumptionState : -1;
                        LogManager.getDefaultLogger().i("ChannelOrderUploader",
                                "渠道支付订单上报成功，远舟订单号=" + request.getCompanyOrderNo()
                                        + " consumptionState=" + consumptionState);
                        EventPoint.Holder.getInstance().trackPayEvent(
                                ActionType.ACTION_TYPE_RESP,
                                "渠道支付订单上报成功",
                                "channel_order_upload_suc",
                                "远舟订单号=" + request.getCompanyOrderNo()
                                        + " consumptionState=" + consumptionState);
                        TrackingManager.getInstance().onOrderPlaced(request, context);
                        // The order leaves the local cache before the consume and the callback
                        // run, so the next reconcile pass will not re-upload it even when the
                        // local consume is skipped.
                        ChannelPaidOrderCache.removeReported(context, request);
                        PointTracker.Holder.getInstance().trackPayWithExtra(
                                "check_result", request, "渠道支付上报成功");
                        // Whether to consume is decided only by info.shouldConsume(); otherwise
                        // the server is taken to have handled delivery and consumption.
                        if (shouldConsume) {
                            LogManager.getDefaultLogger().i("ChannelOrderUploader",
                                    "服务端返回可消费状态，开始本地消费保底同步，远舟订单号=" + request.getCompanyOrderNo());
                            EventPoint.Holder.getInstance().trackPayEvent(
                                    ActionType.ACTION_TYPE_API,
                                    "渠道本地消费保底同步",
                                    "channel_order_consume_local",
                                    "远舟订单号=" + request.getCompanyOrderNo()
                                            + " purchaseToken=" + receipt.purchaseToken);
                            consumeLocally(receipt);
                        } else {
                            LogManager.getDefaultLogger().i("ChannelOrderUploader",
                                    "跳过本地消费，服务端已处理发货/消费，远舟订单号=" + request.getCompanyOrderNo()
                                            + " consumptionState=" + consumptionState);
                            EventPoint.Holder.getInstance().trackPayEvent(
                                    ActionType.ACTION_TYPE_CALLBACK,
                                    "跳过渠道本地消费",
                                    "channel_order_skip_consume",
                                    "远舟订单号=" + request.getCompanyOrderNo()
                                            + " consumptionState=" + consumptionState);
                        }
                        // The caller hears of success once the consume call has been issued, not
                        // once it has finished.
                        if (callback != null) {
                            callback.onUploadSuccess();
                        }
                        // Every successful upload schedules a pass; because scheduleReconcile
                        // cancels any waiting pass, a burst of successes still leads to one pass.
                        ChannelOrderReconciler.scheduleReconcile(context);
                    }

                    @Override
                    public void onError(XJNetworkException t) {
                        String errorMsg = t != null ? t.getMessage() : "";
                        // The hint is appended only to the log and event text. getMessage may
                        // return null, which the null check guards before contains is called.
                        if (errorMsg != null && errorMsg.contains("malformed JSON")) {
                            errorMsg += "（服务端返回体为空或非标准 JSON，请确认 /gateway/googlePaymentCallback.jhtml 已返回加密后的 JSON）";
                        }
                        LogManager.getDefaultLogger().e("ChannelOrderUploader",
                                "渠道支付订单上报失败，远舟订单号=" + request.getCompanyOrderNo()
                                        + " 原因=" + errorMsg);
                        EventPoint.Holder.getInstance().trackPayEvent(
                                ActionType.ACTION_TYPE_RESP,
                                "渠道支付订单上报失败",
                                "channel_order_upload_fail",
                                "远舟订单号=" + request.getCompanyOrderNo()
                                        + " 原因=" + errorMsg);
                        if (callback != null) {
                            // The callback gets the exception's own message without the hint, or a
                            // fixed fallback text when the exception is null. Nothing is
                            // rescheduled here; the reconciler's callback does that.
                            callback.onUploadFailure(new XJBaseException(t != null ? t.getMessage() : "上报失败"));
                        }
                    }
                });
    }

    /**
     * onUploadSuccess follows a server response; onUploadFailure follows invalid arguments or a
     * network error.
     */
    public interface UploadCallback {
        void onUploadSuccess();

        void onUploadFailure(XJBaseException exception);
    }
}

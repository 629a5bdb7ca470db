/*
 * Fills default order fields and obtains a preorder number for payments. When a third-party
 * channel is active, createPreorder asks the server for a native order number. In every other
 * case, and whenever that request fails or returns no number, it falls back to the order's own
 * company order number or order number. fillDefaults is also used by ChannelPaidOrderCache to
 * complete cached orders. It draws on the current user session, the runtime's provider and
 * SdkConstants.
 */
package com.calvira.sdk.function.channel;

import android.app.Activity;
import android.text.TextUtils;

import com.calvira.sdk.base.channel.IGameChannelProvider;
import com.calvira.sdk.base.channel.NoopGameChannelProvider;
import com.calvira.sdk.base.exception.XJBaseException;
import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.function.point.EventPoint;
import com.calvira.sdk.http.network.NetworkApi;
import com.calvira.sdk.http.network.RequestManager;
import com.calvira.sdk.http.request.BuildOrderRequest;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.http.response.channel.ChannelNativeOrderInfo;
import com.calvira.sdk.manager.UserSessionManager;
import com.calvira.sdk.util.logfeedback.LogManager;

/**
 * 支付渠道统一门面。
 */
public class PayChannelFacade {

    private static final PayChannelFacade INSTANCE = new PayChannelFacade();

    public static PayChannelFacade getInstance() {
        return INSTANCE;
    }

    /**
     * 创建原生支付预订单。
     * 如果渠道创建失败或返回的订单号为空，将回退到原有订单号。
     *
     * @param activity 当前 Activity
     * @param request  已封装好的订单请求
     * @param callback 预订单创建回调
     */
    public void createPreorder(final Activity activity, final BuildOrderRequest request, final PreorderCallback callback) {
        // With a null request or callback the call returns silently and no callback fires. In
        // every other path, exactly one callback method is invoked.
        if (request == null || callback == null) {
            return;
        }
        // 渠道预下单前先补齐默认字段
        fillDefaults(request);
        // Without a third-party channel there is no network call, and the callback fires
        // synchronously before createPreorder returns.
        if (!GameChannelRuntime.getInstance().isThirdPartyActive()) {
            fallbackPreorder(request, callback);
            return;
        }
        EventPoint.Holder.getInstance().trackPayEvent(EventPoint.ActionType.ACTION_TYPE_REQ, "渠道创建原生预订单", "channel_create_preorder_req", "示例订单号=" + request.getCompanyOrderNo());
        LogManager.getDefaultLogger().i("PayChannelFacade", "开始创建渠道预订单，示例订单号=" + request.getCompanyOrderNo());
        // The server call completes asynchronously, so the callback fires later from the network
        // result handling.
        RequestManager.getInstance().addCall(NetworkApi.buildOrder(request), new RequestManager.ResultCallback() {

            @Override
            public void onSuccess(Object data) {
                handleResponse((DataResponse) data);
            }

            public void handleResponse(DataResponse dataResponse) {
                String orderNo = null;
                if (dataResponse != null && dataResponse.data != null) {
                    // The order number is preferred. The record id is used only when the order
                    // number is empty, and if both are empty the fallback runs.
                    orderNo = ((ChannelNativeOrderInfo) dataResponse.data).orderNo;
                    if (TextUtils.isEmpty(orderNo)) {
                        orderNo = ((ChannelNativeOrderInfo) dataResponse.data).id;
                    }
                }
                if (TextUtils.isEmpty(orderNo)) {
                    LogManager.getDefaultLogger().e("PayChannelFacade", "预订单创建成功但订单号为空，回退示例订单号=" + request.getCompanyOrderNo());
                    EventPoint.Holder.getInstance().trackPayEvent(EventPoint.ActionType.ACTION_TYPE_RESP, "预订单号为空回退", "channel_create_preorder_empty", "示例订单号=" + request.getCompanyOrderNo());
                    fallbackPreorder(request, callback);
                    return;
                }
                // This changes the caller's request, so after a successful preorder its order
                // field holds the server's number.
                request.setOrder(orderNo);
                LogManager.getDefaultLogger().i("PayChannelFacade", "预订单创建成功，预订单号=" + orderNo + " 示例订单号=" + request.getCompanyOrderNo());
                EventPoint.Holder.getInstance().trackPayEvent(EventPoint.ActionType.ACTION_TYPE_RESP, "渠道预订单创建成功", "channel_create_preorder_suc", "预订单号=" + orderNo + " 示例订单号=" + request.getCompanyOrderNo());
                callback.onSuccess(orderNo);
            }

            @Override
            public void onError(XJNetworkException exception) {
                // A null exception is logged with an empty reason.
                String reason = exception != null ? exception.getMessage() : "";
                LogManager.getDefaultLogger().e("PayChannelFacade", "预订单创建失败，回退示例订单号=" + request.getCompanyOrderNo() + " 原因=" + reason);
                EventPoint.Holder.getInstance().trackPayEvent(EventPoint.ActionType.ACTION_TYPE_RESP, "渠道预订单创建失败", "channel_create_preorder_fail", "示例订单号=" + request.getCompanyOrderNo() + " 原因=" + reason);
                fallbackPreorder(request, callback);
            }
        });
    }

    /**
     * Only fields that are empty are filled, so values the caller set are never overwritten. Both
     * loginName and loginId are taken from the session login name. Without a current user, only
     * the game, server, resource and pay-type defaults apply.
     */
    public void fillDefaults(BuildOrderRequest request) {
        UserInfo userInfo = UserSessionManager.getCurrentUserInfo();
        if (userInfo != null) {
            if (TextUtils.isEmpty(request.getUserNo())) {
                request.setUserNo(userInfo.getUserNo());
            }
            if (TextUtils.isEmpty(request.getLoginName())) {
                request.setLoginName(userInfo.getLoginName());
            }
            if (TextUtils.isEmpty(request.getLoginId())) {
                request.setLoginId(userInfo.getLoginName());
            }
        }
        // getPayType() reads an unset payType back as "pay".
        if ("pay".equals(request.getPayType())) {
            IGameChannelProvider provider = GameChannelRuntime.getInstance().getProvider();
            // The pay type changes only when a real provider is loaded; with the no-op provider it
            // stays "pay".
            if (provider != null && !(provider instanceof NoopGameChannelProvider)) {
                request.setPayType(String.valueOf(provider.getPayType()));
            }
        }
        if (TextUtils.isEmpty(request.getGameId())) {
            request.setGameId(SdkConstants.gameId);
        }
        if (TextUtils.isEmpty(request.getGameName())) {
            request.setGameName(SdkConstants.gameNameParam);
        }
        if (TextUtils.isEmpty(request.getCompanyGameId())) {
            // The company game id defaults to the same SdkConstants.gameId as gameId.
            request.setCompanyGameId(SdkConstants.gameId);
        }
        if (TextUtils.isEmpty(request.getCompanyServerName())) {
            // The company server name is copied from serverName only when that name is non-empty;
            // otherwise it stays empty.
            if (!TextUtils.isEmpty(request.getServerName())) {
                request.setCompanyServerName(request.getServerName());
            }
        }
        // resourceId mirrors productId. For example, productId "p1" with no resourceId gives
        // resourceId "p1".
        if (!TextUtils.isEmpty(request.getProductId())
                && TextUtils.isEmpty(request.getResourceId())) {
            request.setResourceId(request.getProductId());
        }
    }

    private void fallbackPreorder(BuildOrderRequest request, PreorderCallback callback) {
        // The company order number wins over the order field. For example, an empty companyOrderNo
        // with order "A1" gives "A1", and if both are empty the callback gets onError.
        String fallback = request.getCompanyOrderNo();
        if (TextUtils.isEmpty(fallback)) {
            fallback = request.getOrder();
        }
        if (TextUtils.isEmpty(fallback)) {
            LogManager.getDefaultLogger().e("PayChannelFacade", "预订单回退失败：订单号为空");
            callback.onError(new XJBaseException("预订单号为空，请先设置 companyOrderNo"));
            return;
        }
        LogManager.getDefaultLogger().i("PayChannelFacade", "预订单回退成功，使用订单号=" + fallback);
        EventPoint.Holder.getInstance().trackPayEvent(EventPoint.ActionType.ACTION_TYPE_CALLBACK, "预订单回退成功", "channel_create_preorder_fallback", "订单号=" + fallback);
        callback.onSuccess(fallback);
    }

    /**
     * Receives the result of createPreorder: either the preorder id to pay against, or an error
     * when no order number could be found.
     */
    public interface PreorderCallback {

        void onSuccess(String preorderId);

        void onError(XJBaseException e);
    }
}

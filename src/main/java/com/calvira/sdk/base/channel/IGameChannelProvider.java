/*
 * Hooks through which the SDK drives a whole-package channel: app and channel init, login and
 * logout, payment, role submission, activity lifecycle and result forwarding, and recovery of paid
 * but unconsumed purchases.
 */
package com.calvira.sdk.base.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

/**
 * 整包渠道（第三方渠道胶水 com.calvira.sdk.channel.pack.ThirdPartyChannelGlue）对 SDK 提供的能力
 */
public interface IGameChannelProvider {

    /**
     * 渠道是否已初始化可用
     */
    boolean isActive();

    void onAppCreate(Application application);

    /**
     * Initialisation reports through the callback rather than a return value.
     */
    void onChannelInit(Activity activity, Application application, ChannelInitCallback callback);

    void login(Activity activity, ChannelLoginCallback callback);

    void logout(Activity activity);

    /**
     * @param encryptedOrderNo 加密后的 SDK 订单号，渠道作为透传参数（developerPayload）带回
     */
    void pay(Activity activity, String encryptedOrderNo, String productId, ChannelPayCallback callback);

    /**
     * 渠道的支付方式编号，写入订单的 payType
     */
    int getPayType();

    void submitRole(Activity activity, ChannelRoleInfo roleInfo);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onDestroy(Activity activity);

    /**
     * 查询渠道侧已支付未消耗的购买，用于补单
     */
    void queryPendingPurchases(Activity activity, ChannelPurchaseQueryCallback callback);

    /**
     * Consumption is by purchase token alone.
     */
    void consumeChannelPurchase(Activity activity, String purchaseToken);
}

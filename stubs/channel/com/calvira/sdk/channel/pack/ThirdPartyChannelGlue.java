package com.calvira.sdk.channel.pack;

// Stand-in for a whole-package channel's glue and the channel's sign-in and billing service (no channel app or
// store here). Only a channel-pack build carries it (pom.xml, execution "channel-pack"); ChannelProbe finds it
// there, and the default build runs the default path. Sign-in answers a channel user made from the device and
// time; billing answers unpaid (cancel) unless a test's own call, markNextPurchasePaid, pays the next purchase.

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.calvira.sdk.base.channel.ChannelInitCallback;
import com.calvira.sdk.base.channel.ChannelLoginCallback;
import com.calvira.sdk.base.channel.ChannelPayCallback;
import com.calvira.sdk.base.channel.ChannelPayReceipt;
import com.calvira.sdk.base.channel.ChannelPurchaseQueryCallback;
import com.calvira.sdk.base.channel.ChannelRoleInfo;
import com.calvira.sdk.base.channel.IGameChannelProvider;
import com.calvira.sdk.base.login.XJUserInfo;

import java.util.ArrayList;
import java.util.List;

public class ThirdPartyChannelGlue implements IGameChannelProvider {

    /** Paid purchases not yet consumed, as the store keeps them. */
    private static final List<ChannelPayReceipt> unconsumed = new ArrayList<>();
    private static final List<String> consumed = new ArrayList<>();
    private static boolean payNext;

    /** The channel SDK's init holds for the process, whichever glue instance asks. */
    private static boolean active;
    /** Tests only (not public: out of the start's reach): the next purchase is paid. */
    static synchronized void markNextPurchasePaid() {
        payNext = true;
    }

    /** The purchase tokens consumed so far, oldest first. */
    public static synchronized List<String> consumedTokens() {
        return new ArrayList<>(consumed);
    }

    /** The channel never forces the player out here (no anti-addiction service). */
    public void setAntiAddictionExitAction(Runnable action) {
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void onAppCreate(Application application) {
    }

    @Override
    public void onChannelInit(Activity activity, Application application, ChannelInitCallback callback) {
        active = true;
        callback.onInitSuccess();
    }

    @Override
    public void login(Activity activity, ChannelLoginCallback callback) {
        XJUserInfo user = new XJUserInfo();
        user.thirdPartyNo = "ch" + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        user.token = Long.toHexString(System.nanoTime()) + Integer.toHexString(user.thirdPartyNo.hashCode());
        callback.onLoginSuccess(user);
    }

    @Override
    public void logout(Activity activity) {
    }

    @Override
    public void pay(Activity activity, String encryptedOrderNo, String productId, ChannelPayCallback callback) {
        ChannelPayReceipt receipt;
        synchronized (ThirdPartyChannelGlue.class) {
            if (!payNext) {
                receipt = null;
            } else {
                payNext = false;
                receipt = new ChannelPayReceipt();
                receipt.thirdOrderId = "CH." + System.currentTimeMillis();
                receipt.productId = productId;
                receipt.developerPayload = encryptedOrderNo;
                receipt.purchaseToken = Long.toHexString(System.nanoTime()) + Integer.toHexString((productId + encryptedOrderNo).hashCode());
                receipt.purchaseData = "{\"orderId\":\"" + receipt.thirdOrderId + "\",\"productId\":\"" + productId + "\"}";
                unconsumed.add(receipt);
            }
        }
        if (receipt == null) callback.onPayCancel();
        else callback.onPaySuccess(receipt);
    }

    @Override
    public int getPayType() {
        return 5;
    }

    @Override
    public void submitRole(Activity activity, ChannelRoleInfo roleInfo) {
        System.out.println("[channel] submitRole " + roleInfo.roleId + " " + roleInfo.roleName + " level " + roleInfo.roleLevel
                + " " + roleInfo.serverId + "/" + roleInfo.serverName + " user " + roleInfo.userNo);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void queryPendingPurchases(Activity activity, ChannelPurchaseQueryCallback callback) {
        List<ChannelPayReceipt> pending;
        synchronized (ThirdPartyChannelGlue.class) {
            pending = new ArrayList<>(unconsumed);
        }
        callback.onPurchases(pending);
    }

    @Override
    public void consumeChannelPurchase(Activity activity, String purchaseToken) {
        synchronized (ThirdPartyChannelGlue.class) {
            unconsumed.removeIf(r -> r.purchaseToken.equals(purchaseToken));
            consumed.add(purchaseToken);
        }
    }
}

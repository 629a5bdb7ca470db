/*
 * Null-object channel provider used when no whole-package channel is present. It reports itself
 * inactive, returns 0 as its pay type, and every other method returns without acting. Callbacks
 * passed to init, login, pay or purchase queries are therefore never invoked by this class.
 */
package com.calvira.sdk.base.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

/**
 * 没有整包渠道时使用的空实现：永远不可用，所有调用都不做任何事
 */
public final class NoopGameChannelProvider implements IGameChannelProvider {

    /**
     * Single shared instance. The class holds no state, so one object serves all callers.
     */
    public static final NoopGameChannelProvider INSTANCE = new NoopGameChannelProvider();

    /**
     * Private, so INSTANCE is the only way to obtain the provider.
     */
    private NoopGameChannelProvider() {
    }

    @Override
    public boolean isActive() {
        // Callers can test this before delegating, since none of the other methods produce a
        // result.
        return false;
    }

    @Override
    public void onAppCreate(Application application) {
    }

    @Override
    public void onChannelInit(Activity activity, Application application, ChannelInitCallback callback) {
    }

    @Override
    public void login(Activity activity, ChannelLoginCallback callback) {
    }

    @Override
    public void logout(Activity activity) {
    }

    @Override
    public void pay(Activity activity, String encryptedOrderNo, String productId, ChannelPayCallback callback) {
    }

    @Override
    public int getPayType() {
        // Reported as the pay type when no channel is active.
        return 0;
    }

    @Override
    public void submitRole(Activity activity, ChannelRoleInfo roleInfo) {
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
    }

    @Override
    public void consumeChannelPurchase(Activity activity, String purchaseToken) {
    }
}

/*
 * Sends the game share code when a user registers and the game-share switch in the loaded config
 * is on; every other hook is left empty. The switch is read from getConfig() on each call, so a
 * null config keeps the tracker off.
 */
package com.calvira.sdk.function.tracking.impl;

import android.app.Activity;
import android.content.Context;

import com.calvira.sdk.base.ads.AdSourceType;
import com.calvira.sdk.base.ads.XJAdType;
import com.calvira.sdk.base.ads.XJRewardItem;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.function.share.ShareManager;
import com.calvira.sdk.http.request.ActivationNumRequest;
import com.calvira.sdk.http.request.BuildOrderRequest;
import com.calvira.sdk.http.request.UserGameRoleRequest;

/**
 * 游戏分享 Tracking：注册成功后通过 {@link ShareManager} 上报。
 */
public class GameShareTracking extends AbstractTracker {
    @Override protected String getName() {
        return "游戏分享";
    }

    @Override protected String getStatusDetail() {
        // Returns an empty string while no config is loaded, otherwise the raw switch value, so a
        // status dump shows which number left the tracker off.
        return getConfig() == null ? "" : "游戏分享开关 = " + getConfig().gameShareStatus;
    }

    @Override public boolean isEnabled() {
        // Requires the switch to equal exactly 100 instead of going through isStatusOn as the
        // other trackers do.
        return getConfig() != null && getConfig().gameShareStatus == 100;
    }

    @Override public void onLogin(Context context, String guid, UserInfo userInfo) {
    }

    @Override public void onRegister(Context context, String guid, UserInfo userInfo) {
        if (!isEnabled()) return;
        // Runs once per registration callback; onLogin is empty, so a returning user triggers no
        // share report.
        ShareManager.getInstance().reportShareCode();
    }

    @Override public void onHideActivity(Activity activity) {
    }

    @Override public void initWithConfig(Context context) {
    }

    @Override public void onActivate(Context context, ActivationNumRequest request) {
    }

    @Override public void onRoleUpdate(Context context, UserGameRoleRequest request) {
    }

    @Override public void onAdReward(AdSourceType adSource, XJAdType adType, XJRewardItem reward) {
    }

    @Override public void onLogout() {
    }

    @Override public void onShowActivity(Activity activity) {
    }

    @Override public void onPaymentSuccess(Context context, BuildOrderRequest request) {
    }

    @Override public void onOrderPlaced(Context context, BuildOrderRequest request) {
    }

    @Override public void onLeaveActivity(Activity activity) {
    }

    @Override public void onOrderInit(Context context, BuildOrderRequest request) {
    }
}

/*
 * Forwards SDK lifecycle and game events to BaiduAction. initApplication reads the app key and
 * secret from manifest meta-data; when both are present it initialises BaiduAction and sets the
 * shared flag SdkConstants.imeiLoaded. initWithConfig then applies OAID, activation interval and
 * privacy status from the server config. Each event hook checks isReady, which needs both the
 * config switch and that flag, so events are dropped until manifest init has succeeded. Purchase
 * and order events send the amount scaled by 100 as purchase_money.
 */
package com.calvira.sdk.function.tracking.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.baidu.mobads.action.BaiduAction;
import com.calvira.sdk.base.ads.AdSourceType;
import com.calvira.sdk.base.ads.XJAdType;
import com.calvira.sdk.base.ads.XJRewardItem;
import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.function.tracking.DebugChecker;
import com.calvira.sdk.function.tracking.StringUtils;
import com.calvira.sdk.function.tracking.TrackingAmounts;
import com.calvira.sdk.http.request.ActivationNumRequest;
import com.calvira.sdk.http.request.BuildOrderRequest;
import com.calvira.sdk.http.request.UserGameRoleRequest;
import com.calvira.sdk.util.common.FileUtil;
import com.calvira.sdk.util.logfeedback.LogManager;

import org.json.JSONException;
import org.json.JSONObject;

/** 百度流 {@link BaiduAction} */
public class BaiduStreamTracker extends AbstractTracker {

    /**
     * Ready means the config switch is on and manifest init completed. The flag is a static shared
     * across the SDK, not a field of this tracker.
     */
    private boolean isReady() {
        return isEnabled() && SdkConstants.imeiLoaded;
    }

    @Override
    protected String getName() {
        return "百度流";
    }

    @Override
    protected String getStatusDetail() {
        if (getConfig() == null) {
            return "";
        }
        return "百度流开关 = "
                + getConfig().baiduStreamStatus
                + ", manifestInit = "
                + SdkConstants.imeiLoaded
                + ", interval = "
                + resolveValue(getConfig().baiduStreamStatusDefaultInterval);
    }

    /**
     * Each early return leaves SdkConstants.imeiLoaded untouched, so a missing or blank key or
     * secret leaves the event hooks inert.
     */
    private void initFromManifest(Application app) {
        if (app == null) {
            return;
        }
        LogManager.getDefaultLogger().debugTagged("BaiduStreamStatistics", "initFromManifest");
        if (!FileUtil.getMetaKeyCheck(app, "baiduAppKey")) {
            return;
        }
        if (!FileUtil.getMetaKeyCheck(app, "baiduSecretKey")) {
            return;
        }
        // Whitespace is stripped before the blank check, so a value made only of spaces counts as
        // absent.
        String appKey = StringUtils.removeWhitespace(FileUtil.getMetaByKey(app, "baiduAppKey"));
        String secret = StringUtils.removeWhitespace(FileUtil.getMetaByKey(app, "baiduSecretKey"));
        if (StringUtils.isBlank(appKey) || StringUtils.isBlank(secret)) {
            return;
        }
        BaiduAction.enableClip(false);
        BaiduAction.disenableMiit(true);
        BaiduAction.setPrintLog(DebugChecker.isDebuggable(app));
        // BaiduAction.init takes the app key as a long; when it does not parse, the fallback 0 is
        // what gets passed on.
        long key = StringUtils.parseLongOr(appKey, 0L);
        BaiduAction.init(app, key, secret);
        // Set only after init returns without throwing; initWithConfig and isReady both read it.
        SdkConstants.imeiLoaded = true;
        LogManager.getDefaultLogger().debugTagged("BaiduStreamStatistics", "manifest init ok");
    }

    @Override
    public boolean isEnabled() {
        return getConfig() != null && isStatusOn(getConfig().baiduStreamStatus);
    }

    @Override
    public void initApplication(Application app) {
        super.initApplication(app);
        initFromManifest(app);
        if (SdkConstants.imeiLoaded) {
            LogManager.getDefaultLogger().debugTagged("HFTracking", "百度流 Manifest：已初始化");
        } else {
            LogManager.getDefaultLogger().debugTagged("HFTracking", "百度流 Manifest：未配置");
        }
    }

    @Override
    public void initWithConfig(Context context) {
        // Needs both the config switch and the manifest init from initApplication, since without
        // the latter BaiduAction was not initialised.
        if (!isEnabled() || context == null || !SdkConstants.imeiLoaded) {
            return;
        }
        // An Activity or other Context is reduced to its Application for setActivateInterval.
        Application app =
                context instanceof Application ? (Application) context : (Application) context.getApplicationContext();
        try {
            BaiduAction.setOaid(resolveValue(SdkConstants.oaid));
            // A missing or unparsable interval falls back to 30.
            int interval = StringUtils.parseIntOr(getConfig().baiduStreamStatusDefaultInterval, 30);
            BaiduAction.setActivateInterval(app, interval);
            BaiduAction.setPrivacyStatus(1);
            LogManager.getDefaultLogger().debugTagged("BaiduStreamStatistics", "stream config ok interval=" + interval);
        } catch (Exception e) {
            LogManager.getDefaultLogger().errorTagged("BaiduStreamStatistics", e.getMessage());
        }
    }

    @Override
    public void onOrderInit(Context context, BuildOrderRequest request) {}

    @Override
    public void onRegister(Context context, String userId, UserInfo userInfo) {
        if (!isReady()) {
            return;
        }
        BaiduAction.logAction("REGISTER");
    }

    @Override
    public void onPaymentSuccess(Context context, BuildOrderRequest request) {
        if (!isReady() || request == null) {
            return;
        }
        // Example: an amount of 6 is sent as purchase_money 600.0. A JSON error drops the event
        // rather than sending it without the amount.
        float amt = TrackingAmounts.getAmountFloat(request);
        JSONObject p = new JSONObject();
        try {
            p.put("purchase_money", amt * 100f);
        } catch (JSONException e) {
            return;
        }
        BaiduAction.logAction("PURCHASE", p);
    }

    @Override
    public void onShowActivity(Activity activity) {}

    @Override
    public void onHideActivity(Activity activity) {}

    @Override
    public void onLogout() {}

    @Override
    public void onLogin(Context context, String userId, UserInfo userInfo) {
        if (!isReady()) {
            return;
        }
        BaiduAction.logAction("LOGIN");
    }

    @Override
    public void onLeaveActivity(Activity activity) {}

    @Override
    public void onActivate(Context context, ActivationNumRequest activationNumRequest) {
        if (!isReady()) {
            return;
        }
        BaiduAction.logAction("ACTIVATE_APP");
    }

    @Override
    public void onRoleUpdate(Context context, UserGameRoleRequest userGameRoleRequest) {
        if (!isReady() || userGameRoleRequest == null) {
            return;
        }
        String lv = userGameRoleRequest.getGamersGrade();
        // The grade picks the event: "5" logs UPGRADE, while "1" or the fallback value 1 logs
        // CREATE_ROLE.
        int level = StringUtils.parseIntOr(lv, 1);
        if (level > 1) {
            BaiduAction.logAction("UPGRADE");
        } else {
            BaiduAction.logAction("CREATE_ROLE");
        }
    }

    @Override
    public void onOrderPlaced(Context context, BuildOrderRequest request) {
        if (!isReady() || request == null) {
            return;
        }
        // Same scaling as onPaymentSuccess, but logged as COMPLETE_ORDER when the order is placed
        // rather than paid.
        float amt = TrackingAmounts.getAmountFloat(request);
        JSONObject p = new JSONObject();
        try {
            p.put("purchase_money", amt * 100f);
        } catch (JSONException e) {
            return;
        }
        BaiduAction.logAction("COMPLETE_ORDER", p);
    }

    @Override
    public void onAdReward(AdSourceType adSourceType, XJAdType adType, XJRewardItem info) {}
}

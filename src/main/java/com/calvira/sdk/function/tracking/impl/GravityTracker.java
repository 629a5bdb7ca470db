/*
 * Feeds SDK events into GravityEngineSDK. initWithConfig builds a GEConfig from the application
 * and the server access token, sets debug mode and device-id collection, and starts the SDK. It
 * then initialises the SDK with an async callback that records success or failure through
 * EventPoint. The sdk field is the shared state: the register, login, logout, payment and ad
 * reward hooks return early while it is null, and all other hooks are empty.
 */
package com.calvira.sdk.function.tracking.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.gravity.android.GEConfig;
import cn.gravity.android.GravityEngineSDK;
import cn.gravity.android.InitializeCallback;

import com.calvira.sdk.base.ads.AdSourceType;
import com.calvira.sdk.base.ads.XJAdType;
import com.calvira.sdk.base.ads.XJRewardItem;
import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.function.point.EventPoint;
import com.calvira.sdk.function.tracking.DebugChecker;
import com.calvira.sdk.function.tracking.StringUtils;
import com.calvira.sdk.function.tracking.TrackingAmounts;
import com.calvira.sdk.http.request.ActivationNumRequest;
import com.calvira.sdk.http.request.BuildOrderRequest;
import com.calvira.sdk.http.request.UserGameRoleRequest;
import com.calvira.sdk.util.logfeedback.LogManager;

import org.json.JSONObject;

/** 引力引擎 */
public class GravityTracker extends AbstractTracker {

    /**
     * Filled by initWithConfig and reused by initSdkCallback; it stays empty until then.
     */
    private String accessToken = "";
    /**
     * Stays null until initWithConfig runs. Every event hook checks it, so events before init are dropped.
     */
    private GravityEngineSDK sdk;

    @Override
    protected String getName() {
        return "引力";
    }

    @Override
    protected String getStatusDetail() {
        if (getConfig() == null) {
            return "";
        }
        // 不在日志中输出 accessToken 原值
        return "引力开关 = "
                + getConfig().gravityEngineStatus
                + ", accessToken = "
                + (StringUtils.isBlank(resolveValue(getConfig().gravityEngineAccessToken)) ? "" : "***");
    }

    @Override
    public boolean isEnabled() {
        // Besides the switch, a blank access token also makes this tracker report disabled, both
        // in logStatus and in every hook.
        return getConfig() != null
                && isStatusOn(getConfig().gravityEngineStatus)
                && StringUtils.isNotBlank(getConfig().gravityEngineAccessToken);
    }

    @Override
    public void initWithConfig(Context context) {
        // application must have been set by initApplication, because GEConfig is built from it
        // rather than from context.
        if (!isEnabled() || context == null || application == null) {
            return;
        }
        accessToken = StringUtils.removeWhitespace(getConfig().gravityEngineAccessToken);
        GEConfig ge = GEConfig.getInstance(application, accessToken);
        // Debug mode is set only when DebugChecker reports the context debuggable; otherwise the
        // GEConfig default mode is kept.
        if (DebugChecker.isDebuggable(context)) {
            ge.setMode(GEConfig.ModeEnum.DEBUG);
        }
        // The four device identifiers are switched as a group, all off or all on, by the SDK-wide
        // SdkConstants.isNotSendDeviceInfo setting.
        if (SdkConstants.isNotSendDeviceInfo()) {
            ge.enableAndroidId(false);
            ge.enableOAID(false);
            ge.enableIMEI(false);
            ge.enableMAC(false);
        } else {
            ge.enableAndroidId(true);
            ge.enableOAID(true);
            ge.enableIMEI(true);
            ge.enableMAC(true);
        }
        // sdk is assigned before initSdkCallback, which returns at once while it is null.
        sdk = GravityEngineSDK.setupAndStart(ge);
        LogManager.getDefaultLogger().debugTagged("GravityEngineStatistics", "setupAndStart");
        initSdkCallback();
    }

    private void initSdkCallback() {
        if (sdk == null) {
            return;
        }
        // The introduction comes from the shared SdkConstants; a blank one is replaced by
        // "default" so initialize does not receive a blank value.
        String introduction = resolveValue(SdkConstants.introduction);
        if (StringUtils.isBlank(introduction)) {
            introduction = "default";
        }
        // The callbacks only report to EventPoint and the log and leave the sdk field as it is, so
        // the event hooks stay active even if initialize fails.
        sdk.initialize(accessToken, "", "", introduction, new InitializeCallback() {
            @Override
            public void onSuccess(JSONObject o, JSONObject o1) {
                EventPoint.Holder.getInstance()
                        .trackInitEvent(EventPoint.ActionType.ACTION_TYPE_API, "引力初始化成功", "onSuccess", "");
                LogManager.getDefaultLogger().debugTagged("GravityEngineStatistics", "initialize success");
            }

            @Override
            public void onFailed(String s, JSONObject jsonObject) {
                EventPoint.Holder.getInstance()
                        .trackInitEvent(EventPoint.ActionType.ACTION_TYPE_API, "引力初始化失败", "onFailed", "errorMsg = " + resolveValue(s));

                LogManager.getDefaultLogger().errorTagged("GravityEngineStatistics", "initialize failed: " + s);
            }
        }, false);
    }

    @Override
    public void onOrderInit(Context context, BuildOrderRequest request) {}

    @Override
    public void onRegister(Context context, String userId, UserInfo userInfo) {
        if (!isEnabled() || userInfo == null || sdk == null) {
            return;
        }
        sdk.trackRegisterEvent();
    }

    @Override
    public void onPaymentSuccess(Context context, BuildOrderRequest request) {
        if (!isEnabled() || request == null || sdk == null) {
            return;
        }
        // Example: 6.5 becomes 650, truncated to an int and sent with currency CNY, the order
        // number, product name and pay type.
        int amount = (int) (TrackingAmounts.getAmountFloat(request) * 100);
        sdk.trackPayEvent(
                amount,
                "CNY",
                resolveValue(request.getCompanyOrderNo()),
                resolveValue(request.getProductName()),
                resolveValue(request.getPayType()));
    }

    @Override
    public void onShowActivity(Activity activity) {}

    @Override
    public void onHideActivity(Activity activity) {}

    @Override
    public void onLogout() {
        // Logout has no user argument, so only the switch and sdk are checked.
        if (!isEnabled() || sdk == null) {
            return;
        }
        sdk.trackLogoutEvent();
    }

    @Override
    public void onLogin(Context context, String userId, UserInfo userInfo) {
        if (!isEnabled() || userInfo == null || sdk == null) {
            return;
        }
        sdk.trackLoginEvent();
    }

    @Override
    public void onLeaveActivity(Activity activity) {}

    @Override
    public void onActivate(Context context, ActivationNumRequest activationNumRequest) {}

    @Override
    public void onOrderPlaced(Context context, BuildOrderRequest request) {}

    @Override
    public void onRoleUpdate(Context context, UserGameRoleRequest userGameRoleRequest) {}

    @Override
    public void onAdReward(AdSourceType adSourceType, XJAdType adType, XJRewardItem info) {
        if (!isEnabled() || sdk == null || info == null) {
            return;
        }
        String adTypeStr = "reward";
        // Banner and interstitial get their own labels; every other ad type, rewarded included, is
        // reported as "reward".
        switch (adType) {
            case AD_TYPE_BANNER:
                adTypeStr = "banner";
                break;
            case AD_TYPE_INTERSTITIAL:
                adTypeStr = "interstitial";
                break;
            default:
                break;
        }
        String network = info.networkName;
        // The network name is lowercased when present; a null or empty name passes through
        // unchanged.
        if (!TextUtils.isEmpty(network)) {
            network = network.toLowerCase();
        }
        float ecpm = (float) info.ecpm;
        // The mediation label is fixed to "topon", and the eCPM is narrowed to float before
        // sending.
        sdk.trackAdShowEvent("topon", info.placementId, info.adSourceId, adTypeStr, network, ecpm);
    }
}

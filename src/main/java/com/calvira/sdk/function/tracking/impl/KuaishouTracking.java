/*
 * Forwards the SDK's tracking hooks to the Kuaishou TurboAgent SDK. initWithConfig builds a
 * TurboConfig from the loaded config, starts the agent and registers an OAID listener. Later hooks
 * pass registration, activation, role, order, payment and page resume/pause events to static
 * TurboAgent methods. Each non-empty hook re-checks isEnabled before calling TurboAgent, so
 * turning the switch off makes them no-ops. The OAID callback writes the SDK-wide
 * SdkConstants.oaid and the ChannelPreferences entry that other SDK code reads.
 */
package com.calvira.sdk.function.tracking.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.kwai.monitor.log.OAIDListener;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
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
import com.calvira.sdk.output.XJDeviceManager;
import com.calvira.sdk.util.db.ChannelPreferences;
import com.calvira.sdk.util.logfeedback.LogManager;

/**
 * 快手 TurboAgent 埋点适配器，开关与 appId/appName/appChannel 来自配置。
 * <p>
 * 初始化时注册 OAID 回调：本地尚无 OAID 时保存并上报。
 * <p>
 * 角色：等级 &gt; 1 时 {@code onGameUpgradeRole}，否则 {@code onGameCreateRole}。
 * <p>
 * 页面前后台：{@link #onShowActivity} / {@link #onHideActivity} 分别调用 {@code TurboAgent.onPageResume} / {@code onPagePause}。
 */
public class KuaishouTracking extends AbstractTracker {
    @Override protected String getName() {
        return "快手";
    }

    @Override protected String getStatusDetail() {
        if (getConfig() == null) return "";
        // All three values go through resolveValue, so a missing appId shows up here as whatever
        // resolveValue yields for null.
        return "快手开关 = " + getConfig().kuaiShouStatus
            + ", appId = " + resolveValue(getConfig().kuaiShouAppId)
            + ", appName = " + resolveValue(getConfig().kuaiShouAppName)
            + ", appChannel = " + resolveValue(getConfig().kuaiShouAppChannel);
    }

    @Override public boolean isEnabled() {
        return getConfig() != null && isStatusOn(getConfig().kuaiShouStatus);
    }

    @Override public void initWithConfig(Context context) {
        if (!isEnabled()) return;
        if (getConfig() == null) return;
        // Only appId is normalized with removeWhitespace before the blank check; appName and
        // appChannel are passed through resolveValue unchanged.
        String appId = StringUtils.removeWhitespace(getConfig().kuaiShouAppId);
        String appName = resolveValue(getConfig().kuaiShouAppName);
        String appChannel = resolveValue(getConfig().kuaiShouAppChannel);
        // A blank appId logs an error and returns before TurboAgent.init, so no OAID listener is
        // registered either.
        if (StringUtils.isBlank(appId)) {
            LogManager.getDefaultLogger().e("KuaishouStatistics", "kuaishou appId empty");
            return;
        }
        TurboConfig turboConfig = TurboConfig.TurboConfigBuilder.create(context)
            .setAppId(appId)
            .setAppName(appName)
            .setAppChannel(appChannel)
            .setEnableDebug(DebugChecker.isDebuggable(context))
            .build();
        TurboAgent.init(turboConfig);
        TurboAgent.registerOAIDListener(context, new OAIDListener() {
            @Override
            public void OnOAIDValid(String oaid) {
                // The OAID is stored only when the callback value is non-empty and the SDK has
                // none yet, so an OAID obtained earlier elsewhere is kept. Saving under key "oaid"
                // and sendOaidResult happen just in that case, while the log below runs on every
                // callback.
                if (!TextUtils.isEmpty(oaid) && TextUtils.isEmpty(SdkConstants.oaid)) {
                    SdkConstants.oaid = resolveValue(oaid);
                    ChannelPreferences.getInstance(context)
                        .putString("oaid", SdkConstants.oaid);
                    XJDeviceManager.getInstance().sendOaidResult();
                }
                LogManager.getDefaultLogger().i("KuaishouStatistics", "OAID=" + resolveValue(oaid));
            }
        });
        LogManager.getDefaultLogger().d("KuaishouStatistics", "init ok appId=" + appId);
    }

    @Override public void onRegister(Context context, String guid, UserInfo userInfo) {
        if (!isEnabled()) return;
        TurboAgent.onRegister();
    }

    @Override public void onLogin(Context context, String guid, UserInfo userInfo) {
    }

    @Override public void onActivate(Context context, ActivationNumRequest request) {
        if (!isEnabled()) return;
        TurboAgent.onAppActive();
    }

    @Override public void onRoleUpdate(Context context, UserGameRoleRequest request) {
        if (!isEnabled() || request == null) return;
        // The grade string is parsed with 1 as the fallback, so grade "5" reports an upgrade to
        // level 5, while grade "1" reports role creation with the role name.
        int level = StringUtils.parseIntOr(request.getGamersGrade(), 1);
        if (level > 1) {
            TurboAgent.onGameUpgradeRole(level);
        } else {
            TurboAgent.onGameCreateRole(resolveValue(request.getGamersRole()));
        }
    }

    @Override public void onOrderInit(Context context, BuildOrderRequest request) {
    }

    @Override public void onOrderPlaced(Context context, BuildOrderRequest request) {
        if (!isEnabled() || request == null) return;
        // TrackingAmounts converts the request amount to the float that TurboAgent expects; the
        // same conversion is used for payment below.
        TurboAgent.onOrderSubmit(TrackingAmounts.getAmountFloat(request));
    }

    @Override public void onPaymentSuccess(Context context, BuildOrderRequest request) {
        if (!isEnabled() || request == null) return;
        TurboAgent.onPay(TrackingAmounts.getAmountFloat(request));
    }

    @Override public void onAdReward(AdSourceType adSource, XJAdType adType, XJRewardItem reward) {
    }

    @Override public void onLogout() {
    }

    @Override public void onShowActivity(Activity activity) {
        if (!isEnabled() || activity == null) return;
        // Paired with onHideActivity, so TurboAgent sees matching page resume and pause calls for
        // the same Activity.
        TurboAgent.onPageResume(activity);
    }

    @Override public void onHideActivity(Activity activity) {
        if (!isEnabled() || activity == null) return;
        TurboAgent.onPagePause(activity);
    }

    @Override public void onLeaveActivity(Activity activity) {
    }
}

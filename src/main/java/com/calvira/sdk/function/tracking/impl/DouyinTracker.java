/*
 * Reports account and payment events to the GBCommonSDK data-link service. initApplication calls
 * GBCommonSDK.onCreate only when an assets config.json declares osdk_type. initWithConfig then
 * initialises the SDK with an Activity and, on success, sends a one-time game activation whose
 * completion is persisted in ChannelPreferences. Register, login and payment hooks fetch
 * IDataLinkService and log its boolean result. The remaining hooks are empty, apart from
 * onLeaveActivity, which hands the activity to GBCommonSDK.
 */
package com.calvira.sdk.function.tracking.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.common.host.api.config.InitConfig;
import com.bytedance.ttgame.tob.optional.datalink.api.IDataLinkService;
import com.calvira.sdk.base.ads.AdSourceType;
import com.calvira.sdk.base.ads.XJAdType;
import com.calvira.sdk.base.ads.XJRewardItem;
import com.calvira.sdk.constant.ConfigConstant;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.function.tracking.TrackingAmounts;
import com.calvira.sdk.http.request.ActivationNumRequest;
import com.calvira.sdk.http.request.BuildOrderRequest;
import com.calvira.sdk.http.request.UserGameRoleRequest;
import com.calvira.sdk.util.common.FileUtil;
import com.calvira.sdk.util.db.ChannelPreferences;
import com.calvira.sdk.util.logfeedback.LogManager;

import org.json.JSONObject;

public class DouyinTracker extends AbstractTracker {

    @Override
    public void onLeaveActivity(final Activity activity) {
        // Passes the activity to GBCommonSDK on every call, without checking the config switch.
        GBCommonSDK.setGameActivity(activity);
    }

    @Override
    protected String getName() {
        return "抖音";
    }

    @Override
    protected String getStatusDetail() {
        if (getConfig() == null) {
            return "";
        }
        return "抖音 DataLink 开关 = " + getConfig().douYinDataLinkStatus;
    }

    /** 检查是否有 osdk 配置文件 */
    private boolean hasOsdkConfig(Application app) {
        // Any read or parse failure is logged and treated as no config, so onCreate is skipped
        // instead of an exception escaping startup.
        try {
            String json = FileUtil.getFromAssets(app, "config.json");
            if (TextUtils.isEmpty(json)) {
                return false;
            }
            JSONObject cfg = new JSONObject(json);
            // Only the presence of the key matters; its value is not inspected.
            return cfg.has("osdk_type");
        } catch (Exception e) {
            LogManager.getDefaultLogger().log("DouyinStatistics读取config.json失败: " + e.getMessage());
            return false;
        }
    }

    @Override
    public boolean isEnabled() {
        return getConfig() != null && isStatusOn(getConfig().douYinDataLinkStatus);
    }

    @Override
    public void initApplication(Application app) {
        super.initApplication(app);

        // Gated by the assets file alone; the server config switch is not checked here.
        if (hasOsdkConfig(application)) {
            System.out.println("DouyinStatistics调用数据深度合作" + application);
            GBCommonSDK.onCreate(app);
        }
    }

    @Override
    public void initWithConfig(Context context) {
        // application comes from initApplication, so that must run first. A null context or a
        // disabled switch also skips init.
        if (!isEnabled() || context == null || application == null) {
            return;
        }
        // GBCommonSDK.init takes an Activity, so an Application or service context is rejected
        // with an error log.
        if (!(context instanceof Activity)) {
            LogManager.getDefaultLogger().errorTagged("DouyinStatistics", "init requires Activity");
            return;
        }
        // Captured for the callback, which reads and writes preferences through it after init
        // completes.
        final Context ctx = context;
        InitConfig config = new InitConfig.Builder().packageChannel("douyin").build();
        GBCommonSDK.init(
                (Activity) context,
                new InitCallback() {
                    @Override
                    public void onFailed(int code, String message) {
                        LogManager.getDefaultLogger()
                                .log("DouyinStatistics init failed: " + code + ", " + resolveValue(message));
                    }

                    @Override
                    public void onSuccess() {
                        LogManager.getDefaultLogger().log("DouyinStatistics init success");
                        // The flag makes activation a one-off across launches. It is written only
                        // when onGameActive returns true, so a false result is retried on the next
                        // successful init.
                        boolean registered = ChannelPreferences.getInstance(ctx)
                                .getBoolean(ConfigConstant.DOUYIN_GAME_ACTIVATED, false);
                        if (!registered) {
                            boolean activateResult = GBCommonSDK.getService(IDataLinkService.class)
                                    .onGameActive();
                            LogManager.getDefaultLogger().log("DouyinStatistics onGameActive=" + activateResult);
                            if (activateResult) {
                                ChannelPreferences.getInstance(ctx)
                                        .putBoolean(ConfigConstant.DOUYIN_GAME_ACTIVATED, true);
                            }
                        }
                    }
                },
                config);
    }

    @Override
    public void onOrderInit(Context context, BuildOrderRequest request) {}

    @Override
    public void onRegister(Context context, String userId, UserInfo userInfo) {
        // userInfo is required because its login name is the only value sent to the service.
        if (!isEnabled() || userInfo == null) {
            return;
        }
        // The login name goes through resolveValue, so a null name is passed through
        // StringUtils.trimOrEmpty rather than sent as null.
        boolean result = GBCommonSDK.getService(IDataLinkService.class)
                .onAccountRegister(resolveValue(userInfo.getLoginName()));
        LogManager.getDefaultLogger().log("DouyinStatistics onAccountRegister=" + result);
    }

    @Override
    public void onPaymentSuccess(Context context, BuildOrderRequest request) {
        if (!isEnabled() || request == null) {
            return;
        }
        // The amount is scaled to hundredths and truncated to a long, so 6.5 becomes 650.
        double amount = TrackingAmounts.getAmountDouble(request);
        amount *= 100;
        long sentAmount = (long) amount;
        LogManager.getLogger(false).infoFormat("DouyinStatistics", "amount = [{0}]", new Object[] {sentAmount});
        boolean result = GBCommonSDK.getService(IDataLinkService.class)
                .onPay(
                        resolveValue(request.getLoginName()),
                        resolveValue(request.getGamersRoleId()),
                        resolveValue(request.getCompanyOrderNo()),
                        sentAmount,
                        request.getProductId(),
                        resolveValue(request.getProductName()),
                        resolveValue(request.getExtra()));
        // The boolean from onPay is only logged; a false result is not retried.
        LogManager.getDefaultLogger().log("DouyinStatistics onPay=" + result);
    }

    @Override
    public void onShowActivity(Activity activity) {}

    @Override
    public void onHideActivity(Activity activity) {}

    @Override
    public void onLogout() {}

    @Override
    public void onLogin(Context context, String userId, UserInfo userInfo) {
        if (!isEnabled() || userInfo == null) {
            return;
        }
        boolean result = GBCommonSDK.getService(IDataLinkService.class)
                .onAccountLogin(resolveValue(userInfo.getLoginName()), System.currentTimeMillis() / 1000);
        LogManager.getDefaultLogger().log("DouyinStatistics onAccountLogin=" + result);
    }

    @Override
    public void onActivate(Context context, ActivationNumRequest request) {}

    @Override
    public void onRoleUpdate(Context context, UserGameRoleRequest request) {}

    @Override
    public void onAdReward(AdSourceType adSourceType, XJAdType mAdType, XJRewardItem item) {}
}

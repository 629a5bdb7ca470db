/*
 * Connects the SDK's tracking hooks to ByteDance AppLog, its GameReportHelper and BDConvert.
 * initWithConfig configures and starts AppLog, binds BDConvert to the resulting AppLog instance
 * and then installs an OAID observer. Later hooks report register, login, activation, role, order
 * and purchase events and forward Activity resume and pause to AppLog. Each non-empty hook checks
 * isEnabled first, then null-checks its input. Order and purchase reports on special channels are
 * also filtered by amount.
 */
package com.calvira.sdk.function.tracking.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.IAppLogInstance;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 字节跳动 AppLog Tracking 适配器。
 *
 * <p>开关与参数来自配置的 {@code toutiaoStatisticsStatus} / {@code toutiaoStatisticsStatusAid}
 * / {@code toutiaoStatisticsStatusAppName}。</p>
 *
 * <ul>
 *   <li><b>oaid</b>：由 SDK 回调返回，本地尚无时保存一份。</li>
 *   <li>{@code onShowActivity}：{@link AppLog#onResume(Activity)}。</li>
 *   <li>{@code onHideActivity}：{@link AppLog#onPause(Activity)}。</li>
 *   <li>{@code onActivate(ActivationNumRequest)}：上报 {@code hf_actnum}，
 *       {@code instruction} 与 {@code time} 取自请求。</li>
 *   <li>{@code onRoleUpdate(UserGameRoleRequest)}：等级大于 1 时上报升级，否则上报创建角色。</li>
 *   <li>{@code onOrderPlaced(BuildOrderRequest)}：上报 {@code hf_pay}，带 {@code amount} 与 {@code order}。</li>
 *   <li>{@code onPaymentSuccess(BuildOrderRequest)}：上报购买事件。</li>
 * </ul>
 */
public class ToutiaoTracking extends AbstractTracker {

    private static final String TAG = "ToutiaoStatistics";

    @Override
    protected String getName() {
        return "头条";
    }

    @Override
    protected String getStatusDetail() {
        if (getConfig() == null) {
            return "";
        }
        return "头条开关 = " + getConfig().toutiaoStatisticsStatus
            + ", appId = " + resolveValue(getConfig().toutiaoStatisticsStatusAid)
            + ", appName = " + resolveValue(getConfig().toutiaoStatisticsStatusAppName);
    }

    @Override
    public boolean isEnabled() {
        return getConfig() != null && isStatusOn(getConfig().toutiaoStatisticsStatus);
    }

    @Override
    public void onRegister(Context context, String guid, UserInfo userInfo) {
        if (!isEnabled()) return;
        // userInfo is only null-checked; the event itself reports the guid argument.
        if (userInfo == null) {
            return;
        }
        GameReportHelper.onEventRegister(resolveValue(guid), true);
    }

    @Override
    public void initWithConfig(Context context) {
        if (!isEnabled()) {
            return;
        }
        if (getConfig() == null) {
            return;
        }

        String appId = StringUtils.removeWhitespace(getConfig().toutiaoStatisticsStatusAid);
        String appName = resolveValue(getConfig().toutiaoStatisticsStatusAppName);
        // For example, when resolveValue returns "abc" the channel becomes
        // "toutiaoabc_add_activce"; the suffix reaches AppLog exactly as spelled here.
        String channel = "toutiao" + resolveValue(SdkConstants.introduction) + "_add_activce";

        // A blank appId returns before AppLog.init, so BDConvert and the OAID observer are not set
        // up either.
        if (StringUtils.isBlank(appId)) {
            LogManager.getDefaultLogger().e(TAG, "toutiao appId empty, skip init");
            return;
        }

        InitConfig config = new InitConfig(appId, channel);
        config.setAppName(appName);
        config.setUriConfig(0);
        boolean debuggable = DebugChecker.isDebuggable(context);
        // Auto-track and AppLog logging both follow the debuggable flag, so release builds turn
        // both off.
        config.setAutoTrackEnabled(debuggable);
        config.setLogEnable(debuggable);
        // Encryption and compression are set through the static AppLog call before AppLog.init
        // runs.
        AppLog.setEncryptAndCompress(true);
        config.setEnablePlay(true);

       // SdkConstants.isNotSendDeviceInfo turns IMEI, MAC and Android ID collection off or on
       // together.
       if (SdkConstants.isNotSendDeviceInfo()) {
            config.setImeiEnable(false); /*关闭IMEI*/
            config.setMacEnable(false); /*关闭Mac地址采集功能*/
            config.setAndroidIdEnabled(false); /*关闭AndroidID*/
       } else {
           config.setImeiEnable(true);
           config.setMacEnable(true);
           config.setAndroidIdEnabled(true); /*开启AndroidID*/
       }

        AppLog.init(context, config);

        // BDConvert is bound to the AppLog instance when one exists after init; otherwise it falls
        // back to the context-only init.
        IAppLogInstance logInstance = AppLog.getInstance();
        if (logInstance != null) {
            BDConvert.getInstance().init(context, logInstance);
        } else {
            BDConvert.getInstance().init(context);
        }

        // A non-Activity context only produces a debug log; initialization carries on either way.
        if (!(context instanceof Activity)) {
            LogManager.getDefaultLogger().d(TAG, "toutiao init without Activity; use Activity context if auto-track needs it");
        }

        LogManager.getDefaultLogger().d(TAG, "init ok appId=" + appId + " channel=" + channel);

        // The observer is installed after AppLog.init and ignores null or empty OAID values.
        AppLog.setOaidObserver(oaid -> {
            if (oaid == null || TextUtils.isEmpty(oaid.id)) {
                return;
            }

            LogManager.getDefaultLogger().d(TAG, "oaid=" + resolveValue(oaid.id));

            // The OAID is saved only when the SDK has none yet. Unlike the Kuaishou listener,
            // sendOaidResult runs on every non-empty callback, even when nothing was saved.
            if (TextUtils.isEmpty(SdkConstants.oaid)) {
                SdkConstants.oaid = resolveValue(oaid.id);
                ChannelPreferences.getInstance(context).putString("oaid", SdkConstants.oaid);
            }
            XJDeviceManager.getInstance().sendOaidResult();
        });
    }

    @Override
    public void onLogin(Context context, String guid, UserInfo userInfo) {
        if (!isEnabled()) {
            return;
        }
        if (userInfo == null) {
            return;
        }

        GameReportHelper.onEventLogin(resolveValue(guid), true);
    }

    @Override
    public void onActivate(Context context, ActivationNumRequest request) {
        if (!isEnabled()) {
            return;
        }
        if (request == null) {
            return;
        }

        // The "instruction" key carries getIntroduction. A JSONException is logged and the event
        // is dropped, whereas the SolarEngine hooks still send with whatever was put.
        JSONObject properties = new JSONObject();
        try {
            properties.put("instruction", resolveValue(request.getIntroduction()));
            properties.put("time", resolveValue(request.getTime()));
        } catch (JSONException e) {
            LogManager.getDefaultLogger().e(TAG, e.getMessage());
            return;
        }

        AppLog.onEventV3("hf_actnum", properties);
    }

    @Override
    public void onRoleUpdate(Context context, UserGameRoleRequest request) {
        if (!isEnabled()) {
            return;
        }
        if (request == null) {
            return;
        }

        // As in the Kuaishou tracker, grades that parse to 1 or below report role creation, here
        // with the role id; for example, grade "3" reports an upgrade to level 3.
        int grade = StringUtils.parseIntOr(request.getGamersGrade(), 1);
        if (grade > 1) {
            GameReportHelper.onEventUpdateLevel(grade);
        } else {
            GameReportHelper.onEventCreateGameRole(resolveValue(request.getGamersRoleId()));
        }
    }

    @Override
    public void onOrderInit(Context context, BuildOrderRequest request) { }

    @Override
    public void onOrderPlaced(Context context, BuildOrderRequest request) {
        if (!isEnabled()) {
            return;
        }
        if (request == null) {
            return;
        }

        // TrackingAmounts gives an int here, because both the hf_pay amount and the purchase
        // amount are integers.
        int amount = TrackingAmounts.getAmountInt(request);
        JSONObject properties = new JSONObject();
        try {
            properties.put("amount", amount);
            properties.put("order", resolveValue(request.getCompanyOrderNo()));
        } catch (JSONException e) {
            return;
        }

        // 特殊渠道只在金额 >= 50 时上报
        if (TrackingAmounts.isSpecialChannel()) {
            // The threshold compares the raw getAmount() value, not the converted int, so 50 is in
            // the request's own units.
            if (request.getAmount() >= 50) {
                AppLog.onEventV3("hf_pay", properties);
            }
        } else {
            AppLog.onEventV3("hf_pay", properties);
        }
    }

    @Override
    public void onPaymentSuccess(Context context, BuildOrderRequest request) {
        if (!isEnabled()) {
            return;
        }
        if (request == null) {
            return;
        }

        int amount = TrackingAmounts.getAmountInt(request);

        // 特殊渠道只在金额 >= 50 时上报
        if (TrackingAmounts.isSpecialChannel()) {
            // Below the threshold on a special channel, no purchase event is sent at all.
            if (request.getAmount() < 50) {
                return;
            }
        }

        String companyOrderNo = resolveValue(request.getCompanyOrderNo());
        String productName = resolveValue(request.getProductName());
        String bankType = resolveValue(request.getBank());
        // Reports "¥" as the currency, where the SolarEngine tracker sends "CNY".
        String currency = "¥";

        // Arguments: content type "gift", product name, order number, count 1, bank as the payment
        // channel, currency, success true, and the int amount.
        GameReportHelper.onEventPurchase("gift", productName, companyOrderNo, 1, bankType, currency, true, amount);
    }

    @Override
    public void onLogout() {}

    @Override
    public void onAdReward(AdSourceType adSource, XJAdType adType, XJRewardItem reward) {}

    @Override
    public void onShowActivity(Activity activity) {
        if (!isEnabled()) return;
        if (activity == null) {
            return;
        }
        // Paired with AppLog.onPause in onHideActivity, so AppLog sees matching resume and pause
        // calls for an Activity.
        AppLog.onResume(activity);
    }

    @Override
    public void onHideActivity(Activity activity) {
        if (!isEnabled()) return;
        if (activity == null) {
            return;
        }
        AppLog.onPause(activity);
    }

    @Override
    public void onLeaveActivity(Activity activity) {
    }
}

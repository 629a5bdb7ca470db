/*
 * Forwards SDK events to the SolarEngine analytics SDK. initWithConfig pre-initializes and then
 * initializes SolarEngineManager with the normalized appKey and a config that carries an
 * attribution listener. The register, login, order, purchase and ad-reward hooks build SolarEngine
 * event models and hand them to the manager's track methods. Attribution and initialization
 * outcomes are written to the SDK's own EventPoint init events rather than returned to the caller.
 * The activation, role, order-init, logout and page hooks do nothing here.
 */
package com.calvira.sdk.function.tracking.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.reyun.solar.engine.OnAttributionListener;
import com.reyun.solar.engine.SolarEngineConfig;
import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.infos.SEAdImpEventModel;
import com.reyun.solar.engine.infos.SELoginEventModel;
import com.reyun.solar.engine.infos.SEOrderEventModel;
import com.reyun.solar.engine.infos.SEPurchaseEventModel;
import com.reyun.solar.engine.infos.SERegisterEventModel;
import com.calvira.sdk.base.ads.AdSourceType;
import com.calvira.sdk.base.ads.XJAdType;
import com.calvira.sdk.base.ads.XJRewardItem;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.function.point.EventPoint;
import com.calvira.sdk.function.tracking.DebugChecker;
import com.calvira.sdk.function.tracking.StringUtils;
import com.calvira.sdk.function.tracking.TrackingAmounts;
import com.calvira.sdk.http.request.ActivationNumRequest;
import com.calvira.sdk.http.request.BuildOrderRequest;
import com.calvira.sdk.http.request.UserGameRoleRequest;
import com.calvira.sdk.util.logfeedback.LogManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SolarEngine 热力引擎 Tracking 适配器。
 *
 * <p>开关与 appKey 来自配置的 {@code solarEngineStatus} / {@code solarEngineAppkey}。</p>
 *
 * <p>各字段填充规则：</p>
 * <ul>
 *   <li>{@code onOrderPlaced(BuildOrderRequest)}：{@code order_id} 渠道订单号；
 *       金额由 {@link TrackingAmounts} 换算，币种 CNY；
 *       {@code channel}：{@code payType} 支付渠道。</li>
 *   <li>{@code onPaymentSuccess(BuildOrderRequest)}：{@code order_id} 渠道订单号；
 *       金额同下单，交给 {@link TrackingAmounts}；
 *       {@code payment_type}：{@code payType} 支付类型；
 *       {@code order_name}：{@code productName} 商品名称。</li>
 *   <li>{@code onLogin(UserInfo)}：登录账号。</li>
 *   <li>{@code onRegister(UserInfo)}：注册账号。</li>
 * </ul>
 */
public class SolarEngineTracking extends AbstractTracker {

    @Override
    protected String getName() {
        return "热力";
    }

    @Override
    protected String getStatusDetail() {
        if (getConfig() == null) {
            return "";
        }
        // Shows the raw switch value and the appKey, so a status dump explains which of the two
        // conditions in isEnabled failed.
        return "热力开关 = " + getConfig().solarEngineStatus + ", appKey = " + resolveValue(getConfig().solarEngineAppkey);
    }

    @Override
    public boolean isEnabled() {
        // Besides the switch, a blank appKey also disables this tracker, so every hook, not just
        // initialization, is skipped when no key is configured.
        return getConfig() != null && isStatusOn(getConfig().solarEngineStatus) && StringUtils.isNotBlank(getConfig().solarEngineAppkey);
    }

    @Override
    public void initWithConfig(Context context) {
        if (!isEnabled()) {
            return;
        }
        if (context == null) {
            return;
        }

        String appKey = StringUtils.removeWhitespace(getConfig().solarEngineAppkey);
        // preInit and initialize receive the inherited application field, not the passed context;
        // in this method context is used only for the debug check and the null guard.
        SolarEngineManager.getInstance().preInit(application, appKey);
        SolarEngineConfig.Builder builder = new SolarEngineConfig.Builder();
        // SolarEngine logging is enabled only for debuggable builds.
        if (DebugChecker.isDebuggable(context)) {
            builder.logEnabled();
        }
        // OAID, IMEI and Android ID collection are switched on here with no condition attached.
        builder.isOAIDEnabled(true);
        builder.isImeiEnabled(true);
        builder.isAndroidIDEnabled(true);

        SolarEngineConfig solarEngineConfig = builder.build();

        // 归因结果记入埋点
        solarEngineConfig.setOnAttributionListener(new OnAttributionListener() {
            @Override
            public void onAttributionFail(int errorCode) {
                EventPoint.Holder.getInstance().trackInitEvent(
                    EventPoint.ActionType.ACTION_TYPE_API,
                    "热力归因失败",
                    "onAttributionFail",
                    "errorCode = " + errorCode
                );
            }

            @Override
            public void onAttributionSuccess(JSONObject attributionJson) {
                EventPoint.Holder.getInstance().trackInitEvent(
                    EventPoint.ActionType.ACTION_TYPE_API,
                    "热力归因成功",
                    "onAttributionSuccess",
                    "attribution = " + (attributionJson != null ? attributionJson.toString() : "")
                );
            }
        });

        // The completion callback only records the result code as an EventPoint init event;
        // nothing in this method reads it.
        SolarEngineManager.getInstance().initialize(application, appKey, solarEngineConfig, code -> EventPoint.Holder.getInstance().trackInitEvent(
            EventPoint.ActionType.ACTION_TYPE_API,
            "热力初始化完",
            "onInitializationCompleted",
            "code = " + code
        ));

        LogManager.getDefaultLogger().d("SolarEngineStatistics", "initialize appKey=" + appKey);
    }

    @Override
    public void onRegister(Context context, String guid, UserInfo userInfo) {
        if (!isEnabled()) {
            return;
        }
        if (userInfo == null) {
            return;
        }

        // A JSONException from put is swallowed, so the register event still goes out, possibly
        // with an empty properties object. The register type is fixed as "mobile" and the result
        // as "success".
        JSONObject box = new JSONObject();
        try {
            box.put("accountID", resolveValue(userInfo.getLoginName()));
        } catch (JSONException e) {
            // ignore
        }
        SolarEngineManager.getInstance().trackAppRegister(new SERegisterEventModel("mobile", "success", box));
    }

    @Override
    public void onLogin(Context context, String guid, UserInfo userInfo) {
        if (!isEnabled()) {
            return;
        }
        if (userInfo == null) {
            return;
        }

        // Same payload shape and error handling as onRegister, sent through trackAppLogin instead.
        JSONObject box = new JSONObject();
        try {
            box.put("accountID", resolveValue(userInfo.getLoginName()));
        } catch (JSONException e) {
            // ignore
        }
        SolarEngineManager.getInstance().trackAppLogin(new SELoginEventModel("mobile", "success", box));
    }

    @Override
    public void onActivate(Context context, ActivationNumRequest request) {
    }

    @Override
    public void onRoleUpdate(Context context, UserGameRoleRequest request) {
    }

    @Override
    public void onOrderInit(Context context, BuildOrderRequest request) {
    }

    @Override
    public void onOrderPlaced(Context context, BuildOrderRequest request) {
        if (!isEnabled()) {
            return;
        }
        if (request == null) {
            return;
        }

        // TrackingAmounts converts the request amount to a double, shared with onPaymentSuccess so
        // order and purchase report the same figure.
        double amount = TrackingAmounts.getAmountDouble(request);
        // Arguments in order: channel order number, amount, currency "CNY", payType as the
        // channel, the fixed status "preOrder", and an empty custom-properties object.
        SEOrderEventModel model = new SEOrderEventModel(
            resolveValue(request.getCompanyOrderNo()),
            amount,
            "CNY",
            resolveValue(request.getPayType()),
            "preOrder",
            new JSONObject()
        );
        SolarEngineManager.getInstance().trackOrder(model);
    }

    @Override
    public void onPaymentSuccess(Context context, BuildOrderRequest request) {
        if (!isEnabled()) {
            return;
        }
        if (request == null) {
            return;
        }

        double amount = TrackingAmounts.getAmountDouble(request);
        // Uses the same order number, amount and "CNY" currency as the order event, with payType
        // as the payment type. The fifth and ninth slots are empty strings, productName goes in
        // the sixth, and the literals 1 and 1 fill the seventh and eighth.
        SEPurchaseEventModel model = new SEPurchaseEventModel(
            resolveValue(request.getCompanyOrderNo()),
            amount,
            "CNY",
            resolveValue(request.getPayType()),
            "",
            resolveValue(request.getProductName()),
            1,
            1,
            "",
            new JSONObject()
        );
        SolarEngineManager.getInstance().trackPurchase(model);
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onAdReward(AdSourceType adSource, XJAdType adType, XJRewardItem reward) {
        if (!isEnabled()) {
            return;
        }

        // The network name is lower-cased only when present; a null or empty name passes through
        // unchanged.
        String adNetworkPlatform = reward.networkName;
        if (!TextUtils.isEmpty(adNetworkPlatform)) {
            adNetworkPlatform = adNetworkPlatform.toLowerCase();
        }
        String mediationPlatform;
        // Only AD_SOURCE_TYPE_TOPON maps to "topon"; every other source is reported as "custom".
        switch (adSource) {
            case AD_SOURCE_TYPE_TOPON:
                mediationPlatform = "topon";
                break;
            default:
                mediationPlatform = "custom";
        }

        int adTypeCode;
        // Banner maps to 5 and interstitial to 3; every other ad type falls through to 1.
        switch (adType) {
            case AD_TYPE_BANNER:
                adTypeCode = 5;
                break;
            case AD_TYPE_INTERSTITIAL:
                adTypeCode = 3;
                break;
            default:
                adTypeCode = 1;
        }

        String unitId = reward.unitId;
        String placementId = reward.placementId;
        double amount = reward.amount;
        String currency = reward.currency;
        double ecpm = reward.ecpm;
        // 没有 ecpm 时按单次收益折算千次展示收益
        if (!(ecpm > 0)) {
            // For example, amount 0.002 with ecpm 0 gives ecpm 2.0. The negated test also catches
            // NaN, because NaN > 0 is false.
            ecpm = amount * 1000.0;
        }

        // Falls back to placementId when unitId is null or empty.
        String adUnitId = TextUtils.isEmpty(unitId) ? placementId : unitId;
        JSONObject ext = new JSONObject();

        // The currency is taken from the reward as is, unlike the order and purchase events, which
        // hard-code "CNY".
        SEAdImpEventModel model = new SEAdImpEventModel(
            adNetworkPlatform,
            mediationPlatform,
            adTypeCode,
            "",
            adUnitId,
            ecpm,
            currency,
            true,
            ext
        );

        SolarEngineManager.getInstance().trackAdImpression(model);

        LogManager.getDefaultLogger().d("热力广告收益上报：ecpm:" + ecpm);
    }

    @Override public void onShowActivity(Activity activity) { }

    @Override public void onHideActivity(Activity activity) { }

    @Override public void onLeaveActivity(Activity activity) { }
}

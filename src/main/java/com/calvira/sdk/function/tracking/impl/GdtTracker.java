/*
 * Sends SDK events to the GDTAction and ActionUtils libraries. initWithConfig initialises and
 * starts GDTAction from the action set id and secret in the server config. The hooks check only
 * the config switch, not whether init ran. Payments use an integer amount in hundredths, while
 * placed orders send the scaled amount as a JSON number.
 */
package com.calvira.sdk.function.tracking.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;
import com.calvira.sdk.base.ads.AdSourceType;
import com.calvira.sdk.base.ads.XJAdType;
import com.calvira.sdk.base.ads.XJRewardItem;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.function.tracking.StringUtils;
import com.calvira.sdk.function.tracking.TrackingAmounts;
import com.calvira.sdk.http.request.ActivationNumRequest;
import com.calvira.sdk.http.request.BuildOrderRequest;
import com.calvira.sdk.http.request.UserGameRoleRequest;
import com.calvira.sdk.util.logfeedback.LogManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GdtTracker extends AbstractTracker {

    @Override
    protected String getName() {
        return "广点通";
    }

    @Override
    protected String getStatusDetail() {
        if (getConfig() == null) {
            return "";
        }
        return "广点通开关 = "
                + getConfig().guangDianTongStatisticsStatus
                + ", actionSetId = "
                + resolveValue(getConfig().guangDianTongActionSetId);
    }

    @Override
    public boolean isEnabled() {
        return getConfig() != null && isStatusOn(getConfig().guangDianTongStatisticsStatus);
    }

    @Override
    public void initWithConfig(Context context) {
        if (!isEnabled() || getConfig() == null) {
            return;
        }
        // Whitespace is removed before the blank check, so an id or secret made only of spaces
        // stops init with an error log.
        String actionSetId = StringUtils.removeWhitespace(getConfig().guangDianTongActionSetId);
        String secret = StringUtils.removeWhitespace(getConfig().guangDianTongAppSecretKey);
        if (StringUtils.isBlank(actionSetId) || StringUtils.isBlank(secret)) {
            LogManager.getDefaultLogger().errorTagged("GdtStatistics", "GDT actionSetId or secret empty");
            return;
        }
        // GDTAction.init is given the Application, whether an Activity or the Application itself
        // was passed.
        Application app =
                context instanceof Application ? (Application) context : (Application) context.getApplicationContext();
        GDTAction.init(app, actionSetId, secret);
        GDTAction.start();
        LogManager.getDefaultLogger().debugTagged("GdtStatistics", "init ok");
    }

    @Override
    public void onOrderInit(Context context, BuildOrderRequest request) {}

    @Override
    public void onRegister(Context context, String userId, UserInfo userInfo) {
        if (!isEnabled()) {
            return;
        }
        // Registration and login send fixed method names with success true; userId and userInfo
        // are not read.
        ActionUtils.onRegister("user", true);
    }

    @Override
    public void onPaymentSuccess(Context context, BuildOrderRequest request) {
        if (!isEnabled() || request == null) {
            return;
        }
        // Example: 6.5 becomes 650 for onPurchase. The product name, order number and bank go
        // through resolveValue, and the item count is fixed at 1.
        float amount = TrackingAmounts.getAmountFloat(request);
        ActionUtils.onPurchase(
                "gift",
                resolveValue(request.getProductName()),
                resolveValue(request.getCompanyOrderNo()),
                1,
                resolveValue(request.getBank()),
                "¥",
                (int) (amount * 100),
                true);
    }

    @Override
    public void onShowActivity(Activity activity) {
        if (!isEnabled()) {
            return;
        }
        // Logged on every activity show, so one launch can produce several START_APP events.
        GDTAction.logAction("START_APP");
    }

    @Override
    public void onHideActivity(Activity activity) {}

    @Override
    public void onLogout() {}

    @Override
    public void onLogin(Context context, String userId, UserInfo userInfo) {
        if (!isEnabled()) {
            return;
        }
        ActionUtils.onLogin("login", true);
    }

    @Override
    public void onLeaveActivity(Activity activity) {}

    @Override
    public void onActivate(Context context, ActivationNumRequest activationNumRequest) {
        if (!isEnabled()) {
            return;
        }
        // Activation sends only the action name; the request is not read.
        GDTAction.logAction("ACTIVATE_APP");
    }

    @Override
    public void onRoleUpdate(Context context, UserGameRoleRequest userGameRoleRequest) {
        // A null request is skipped because the role name is read from it.
        if (!isEnabled() || userGameRoleRequest == null) {
            return;
        }
        // The role name is the only value sent; a null role goes through resolveValue first.
        ActionUtils.onCreateRole(resolveValue(userGameRoleRequest.getGamersRole()));
    }

    @Override
    public void onOrderPlaced(Context context, BuildOrderRequest request) {
        if (!isEnabled() || request == null) {
            return;
        }
        // Unlike onPurchase, the scaled amount keeps its fraction as a JSON number, sent alongside
        // the order number.
        float amt = TrackingAmounts.getAmountFloat(request);
        JSONObject p = new JSONObject();
        try {
            p.put("amount", amt * 100f);
            p.put("order", resolveValue(request.getCompanyOrderNo()));
        } catch (JSONException e) {
            return;
        }
        GDTAction.logAction("COMPLETE_ORDER", p);
    }

    @Override
    public void onAdReward(AdSourceType adSourceType, XJAdType adType, XJRewardItem info) {}
}

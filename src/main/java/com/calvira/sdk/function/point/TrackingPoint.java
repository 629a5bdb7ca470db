/*
 * Sends registration and payment points to XJTracking only when the config's tracking status is
 * the string "100". Event ids are "point_" plus a suffix; payments use "point_pay_<productId>"
 * with a map holding the role id and a JSON "extend" string built from the order request or extra
 * text plus SDK constants. Each public method checks isOpen first, so with no config nothing is
 * sent.
 */
package com.calvira.sdk.function.point;

import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.http.request.BuildOrderRequest;
import com.calvira.sdk.tracking.sdk.XJTracking;
import com.calvira.sdk.util.logfeedback.LogManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class TrackingPoint implements PointTracker {

    private final String tag = getClass().getSimpleName();

    /**
     * Sends the id "point_register_page" with no parameters.
     */
    @Override
    public void trackRegister() {
        if (!isOpen()) {
            return;
        }
        trackPoint("register_page");
    }

    /**
     * With a null orderRequest the map stays empty but the event is still sent; productId "gold60"
     * gives the id "point_pay_gold60".
     */
    @Override
    public void trackPay(String productId, BuildOrderRequest orderRequest) {
        if (!isOpen()) {
            return;
        }
        Map<String, String> extraParams = new HashMap<>();
        if (orderRequest != null) {
            extraParams.put("role_id", orderRequest.getGamersRoleId());
            extraParams.put("extend", buildOrderExtend(orderRequest));
        }
        trackEvent("pay", productId, extraParams);
    }

    /**
     * The info text is the company order number followed directly by extra, e.g. "A1" and "vip"
     * give "A1vip"; with a null request it is extra alone, and a null extra appends "null".
     */
    @Override
    public void trackPayWithExtra(String productId, BuildOrderRequest orderRequest, String extra) {
        if (!isOpen()) {
            return;
        }
        Map<String, String> extraParams = new HashMap<>();
        StringBuffer stringBuffer = new StringBuffer("");
        if (orderRequest != null) {
            extraParams.put("role_id", orderRequest.getGamersRoleId());
            stringBuffer.append(orderRequest.getCompanyOrderNo());
        }
        stringBuffer
                .append("")
                .append(extra);
        extraParams.put("extend", buildExtendInfo(stringBuffer.toString()));
        trackEvent("pay", productId, extraParams);
    }

    /**
     * Rechecks the switch because this method is public and may be called without going through
     * trackPay.
     */
    public void trackEvent(String eventIdSuffix, String eventName, Map<String, String> extraParams) {
        if (!isOpen()) {
            return;
        }
        XJTracking.setEvent("point_" + eventIdSuffix + "_" + eventName, extraParams);
    }

    /**
     * Logs the point, then sends "point_" plus value with no parameter map.
     */
    public void trackPoint(String value) {
        if (!isOpen()) {
            return;
        }
      LogManager.getDefaultLogger().log(tag+" point_ "+value);

        XJTracking.setEvent("point_" + value);
    }

    @Override
    public boolean isOpen() {
        return null != SdkConstants.config && "100".equals(SdkConstants.config.trackingcloudBuryingPointStatus);
    }

    /**
     * Wraps info with game name, app id and SDK version fields; a JSONException is rethrown
     * unchecked, so it reaches the caller of trackPayWithExtra.
     */
    private String buildExtendInfo(String info) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("gameName", SdkConstants.gameNameParam);
            obj.put("pid", SdkConstants.appId);
            obj.put("info", info);
            obj.put("sdkVersion", "2.3.6.1");
            obj.put("sdkVersionNumber", SdkConstants.sdkCode);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        return obj.toString();
    }

    /**
     * Serializes the order request's order, server, login, user, game and role fields together
     * with game name, app id and SDK version; a JSONException is rethrown unchecked to the
     * trackPay caller.
     */
    private String buildOrderExtend(BuildOrderRequest orderRequest) {
        JSONObject obj = new JSONObject();

        try {
            obj.put("companyOrderNo", orderRequest.getCompanyOrderNo());
            obj.put("amount", orderRequest.getAmount());

            obj.put("gameName", SdkConstants.gameNameParam);
            obj.put("pid", SdkConstants.appId);
            obj.put("serverName", orderRequest.getServerName());
            obj.put("serverNum", orderRequest.getServerNum());
            obj.put("amount", orderRequest.getAmount());
            obj.put("companyOrderNo", orderRequest.getCompanyOrderNo());
            obj.put("loginId", orderRequest.getLoginId());

            obj.put("loginName", orderRequest.getLoginName());
            obj.put("userNo", orderRequest.getUserNo());
            obj.put("companyGameId", orderRequest.getCompanyGameId());
            obj.put("gamersRoleId", orderRequest.getGamersRoleId());
            obj.put("gamersRole", orderRequest.getGamersRole());
            obj.put("sdkVersion", "2.3.6.1");
            obj.put("sdkVersionNumber", SdkConstants.sdkCode);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        return obj.toString();
    }
}

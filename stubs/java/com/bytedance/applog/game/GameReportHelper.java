// Stand-in for the ByteDance AppLog SDK's game event helpers (see AppLog): each one records one event with its fields.
package com.bytedance.applog.game;

import com.bytedance.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public final class GameReportHelper {
    private GameReportHelper() {
    }

    public static void onEventRegister(String method, boolean success) {
        AppLog.onEventV3("register", fields("method", method, "is_success", success));
    }

    public static void onEventLogin(String method, boolean success) {
        AppLog.onEventV3("login", fields("method", method, "is_success", success));
    }

    public static void onEventUpdateLevel(int level) {
        AppLog.onEventV3("update_level", fields("level", level));
    }

    public static void onEventCreateGameRole(String roleId) {
        AppLog.onEventV3("create_game_role", fields("role_id", roleId));
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNum,
                                       String paymentChannel, String currency, boolean success, int currencyAmount) {
        AppLog.onEventV3("purchase", fields("content_type", contentType, "content_name", contentName,
                "content_id", contentId, "content_num", contentNum, "payment_channel", paymentChannel,
                "currency", currency, "is_success", success, "currency_amount", currencyAmount));
    }

    private static JSONObject fields(Object... keysAndValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                json.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            // keys are never null here
        }
        return json;
    }
}

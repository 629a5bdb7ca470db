// Stand-in for the GDT action SDK's shortcut helpers (see GDTAction): each one logs one action with its fields.
package com.qq.gdt.action;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActionUtils {
    private ActionUtils() {
    }

    public static void onRegister(String method, boolean success) {
        GDTAction.logAction("REGISTER", fields("method", method, "success", success));
    }

    public static void onLogin(String method, boolean success) {
        GDTAction.logAction("LOGIN", fields("method", method, "success", success));
    }

    public static void onCreateRole(String roleName) {
        GDTAction.logAction("CREATE_ROLE", fields("role", roleName));
    }

    public static void onPurchase(String type, String name, String id, int count, String channel, String currency,
                                  int value, boolean success) {
        GDTAction.logAction("PURCHASE", fields("type", type, "name", name, "id", id, "count", count,
                "channel", channel, "currency", currency, "value", value, "success", success));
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

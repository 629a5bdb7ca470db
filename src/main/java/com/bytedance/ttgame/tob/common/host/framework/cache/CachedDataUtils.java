package com.bytedance.ttgame.tob.common.host.framework.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.ttgame.tob.common.host.framework.FrameworkInit;

import org.json.JSONObject;

/**
 * Values kept across starts (settings from the server, debug paths), in the host's preferences.
 */
public class CachedDataUtils {
    private static final String SP_NAME = "jaldalix_cached_data";

    private static SharedPreferences sp() {
        return FrameworkInit.app == null ? null
                : FrameworkInit.app.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        SharedPreferences sp = sp();
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }

    public static String getString(String key, String defValue) {
        SharedPreferences sp = sp();
        return sp == null ? defValue : sp.getString(key, defValue);
    }

    /**
     * The object stored under key, or an empty one when none or not JSON.
     */
    public static JSONObject optJsonObject(String key) {
        try {
            return new JSONObject(getString(key, "{}"));
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}

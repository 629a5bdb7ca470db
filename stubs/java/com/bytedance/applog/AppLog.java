// Stand-in for the ByteDance AppLog (Rangers) analytics SDK, which no registry serves: keeps the config and
// every event in memory and logs each; nothing is sent anywhere.
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AppLog {
    private static final String TAG = "AppLog";

    private static boolean encryptAndCompress;
    private static InitConfig config;
    private static IAppLogInstance instance;
    private static IOaidObserver oaidObserver;
    private static final List<String> events = new ArrayList<>();

    private AppLog() {
    }

    public static synchronized void setEncryptAndCompress(boolean enable) {
        encryptAndCompress = enable;
    }

    public static synchronized void init(Context context, InitConfig initConfig) {
        config = initConfig;
        instance = AppLog::onEventV3;
        Log.i(TAG, "init " + initConfig + " encrypt=" + encryptAndCompress);
        System.out.println("[applog] init " + initConfig + " encrypt=" + encryptAndCompress);
    }

    /** The instance made by init, or null before it. */
    public static synchronized IAppLogInstance getInstance() {
        return instance;
    }

    public static synchronized void setOaidObserver(IOaidObserver observer) {
        oaidObserver = observer;
    }

    public static synchronized void onEventV3(String event, JSONObject params) {
        String line = event + " " + (params == null ? "{}" : params.toString());
        events.add(line);
        line = "onEventV3 " + line + (config == null ? " (not initialised)" : "");
        Log.println(config != null && config.logEnable ? Log.INFO : Log.DEBUG, TAG, line);
        System.out.println("[applog] " + line);
    }

    public static void onResume(Activity activity) {
        onEventV3("page_resume", page(activity));
    }

    public static void onPause(Activity activity) {
        onEventV3("page_pause", page(activity));
    }

    private static JSONObject page(Activity activity) {
        JSONObject p = new JSONObject();
        try {
            p.put("page", activity.getClass().getName());
        } catch (org.json.JSONException e) {
            // the key is never null
        }
        return p;
    }

    /** The events recorded so far, oldest first. */
    public static synchronized List<String> getEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }
}

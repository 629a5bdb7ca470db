// Stand-in for the Kuaishou ad-monitor (Turbo) SDK, which no registry serves: keeps the config and every
// reported event in memory and logs each; nothing is sent anywhere. No OAID service exists here, so an
// OAID listener is kept but never answered.
package com.kwai.monitor.log;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TurboAgent {
    private static final String TAG = "TurboAgent";
    private static TurboConfig config;
    private static OAIDListener oaidListener;
    private static final List<String> events = new ArrayList<>();

    private TurboAgent() {
    }

    public static synchronized void init(TurboConfig turboConfig) {
        config = turboConfig;
        Log.i(TAG, "init " + turboConfig);
        System.out.println("[kwai] init " + turboConfig);
    }

    public static synchronized void registerOAIDListener(Context context, OAIDListener listener) {
        oaidListener = listener;
    }

    public static void onRegister() {
        record("register");
    }

    public static void onAppActive() {
        record("app_active");
    }

    public static void onGameUpgradeRole(int level) {
        record("upgrade_role level=" + level);
    }

    public static void onGameCreateRole(String roleName) {
        record("create_role name=" + roleName);
    }

    public static void onOrderSubmit(float amount) {
        record("order_submit amount=" + amount);
    }

    public static void onPay(float amount) {
        record("pay amount=" + amount);
    }

    public static void onPageResume(Activity activity) {
        record("page_resume " + activity.getClass().getName());
    }

    public static void onPagePause(Activity activity) {
        record("page_pause " + activity.getClass().getName());
    }

    private static synchronized void record(String event) {
        events.add(event);
        Log.i(TAG, event + (config == null ? " (not initialised)" : ""));
        System.out.println("[kwai] " + event + (config == null ? " (not initialised)" : ""));
    }

    /** The events reported so far, oldest first. */
    public static synchronized List<String> getEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }
}

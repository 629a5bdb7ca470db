// Stand-in for the ThinkingData analytics SDK, which no registry serves: keeps the ids, user properties,
// super properties and events it is given in memory and logs each; nothing is sent to the server URL.
// The device id is a random one made once per run.
package cn.thinkingdata.analytics;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public final class TDAnalytics {
    private static final String TAG = "TDAnalytics";

    private static TDConfig config;
    private static int autoTrackTypes;
    private static boolean logEnabled;
    private static String deviceId;
    private static String distinctId;
    private static String accountId;
    private static final JSONObject userProperties = new JSONObject();
    private static final JSONObject superProperties = new JSONObject();
    private static final List<String> events = new ArrayList<>();

    private TDAnalytics() {
    }

    public static synchronized void init(TDConfig tdConfig) {
        config = tdConfig;
        log("init appId=" + tdConfig.appId + " serverUrl=" + tdConfig.serverUrl);
    }

    public static synchronized void enableAutoTrack(int types) {
        autoTrackTypes = types;
        log("enableAutoTrack " + types);
    }

    public static synchronized void enableLog(boolean enable) {
        logEnabled = enable;
    }

    public static synchronized String getDeviceId() {
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
        }
        return deviceId;
    }

    public static synchronized void setDistinctId(String id) {
        distinctId = id;
        log("setDistinctId " + id);
    }

    /** The visitor id set last, or the device id when none was set. */
    public static synchronized String getDistinctId() {
        return distinctId != null ? distinctId : getDeviceId();
    }

    public static synchronized void login(String id) {
        accountId = id;
        log("login " + id);
    }

    public static synchronized void userSet(JSONObject properties) {
        merge(properties, userProperties);
        log("userSet " + properties);
    }

    public static synchronized void setSuperProperties(JSONObject properties) {
        merge(properties, superProperties);
        log("setSuperProperties " + properties);
    }

    /** Records the event with the super properties under its own properties. */
    public static synchronized void track(String eventName, JSONObject properties) {
        JSONObject all = new JSONObject();
        merge(superProperties, all);
        merge(properties, all);
        String event = eventName + " " + all + " distinct=" + getDistinctId() + " account=" + accountId;
        events.add(event);
        log("track " + event + (config == null ? " (not initialised)" : ""));
    }

    /** The events tracked so far, oldest first. */
    public static synchronized List<String> getEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }

    private static void merge(JSONObject from, JSONObject into) {
        if (from == null) {
            return;
        }
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            try {
                into.put(key, from.opt(key));
            } catch (JSONException e) {
                // keys of a JSONObject are never null
            }
        }
    }

    private static void log(String message) {
        Log.println(logEnabled ? Log.INFO : Log.DEBUG, TAG, message);
        System.out.println("[thinkingdata] " + message);
    }
}

// Stand-in for the Gravity Engine analytics SDK, which no registry serves: keeps the user ids it is given
// and every event in memory and logs each; nothing is sent anywhere. initialize answers from what it
// keeps locally.
package cn.gravity.android;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GravityEngineSDK {
    private static final String TAG = "GravityEngine";

    private final GEConfig config;
    private JSONObject user;
    private final List<String> events = new ArrayList<>();

    private GravityEngineSDK(GEConfig config) {
        this.config = config;
    }

    public static GravityEngineSDK setupAndStart(GEConfig config) {
        Log.i(TAG, "setupAndStart " + config);
        System.out.println("[gravity] setupAndStart " + config);
        return new GravityEngineSDK(config);
    }

    public void initialize(String accessToken, String userName, String version, String channel,
                           InitializeCallback callback, boolean enableSyncAttribution) {
        JSONObject data = new JSONObject();
        try {
            data.put("name", userName);
            data.put("version", version);
            data.put("channel", channel);
        } catch (JSONException e) {
            // keys are never null
        }
        if (accessToken == null || !accessToken.equals(config.accessToken)) {
            // the token must be the one the SDK was set up with
            Log.w(TAG, "initialize failed " + data);
            System.out.println("[gravity] initialize failed " + data);
            if (callback != null) {
                callback.onFailed("access token does not match the config", data);
            }
            return;
        }
        synchronized (this) {
            user = data;
        }
        Log.i(TAG, "initialize " + data);
        System.out.println("[gravity] initialize " + data);
        if (callback != null) {
            callback.onSuccess(data, new JSONObject());
        }
    }

    public void trackRegisterEvent() {
        record("register", new JSONObject());
    }

    public void trackLoginEvent() {
        record("login", new JSONObject());
    }

    public void trackLogoutEvent() {
        record("logout", new JSONObject());
    }

    public void trackPayEvent(int amount, String currency, String orderId, String itemName, String payMethod) {
        JSONObject p = new JSONObject();
        try {
            p.put("amount", amount).put("currency", currency).put("order_id", orderId).put("item", itemName)
                    .put("pay_method", payMethod);
        } catch (JSONException e) {
            // keys are never null
        }
        record("pay", p);
    }

    public void trackAdShowEvent(String adUnion, String adPlacementId, String adSourceId, String adType,
                                 String adnType, float ecpm) {
        JSONObject p = new JSONObject();
        try {
            p.put("ad_union", adUnion).put("placement_id", adPlacementId).put("source_id", adSourceId)
                    .put("ad_type", adType).put("adn_type", adnType).put("ecpm", (double) ecpm);
        } catch (JSONException e) {
            // a NaN ecpm is left out
        }
        record("ad_show", p);
    }

    private synchronized void record(String name, JSONObject properties) {
        String event = name + " " + properties + " user=" + user;
        events.add(event);
        Log.println(config.mode == GEConfig.ModeEnum.DEBUG ? Log.INFO : Log.DEBUG, TAG, "track " + event);
        System.out.println("[gravity] track " + event);
    }

    /** The events tracked so far, oldest first. */
    public synchronized List<String> getEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }
}

// Stand-in for the SolarEngine (Reyun) analytics SDK, which no registry serves: keeps the app key, the
// super properties and every tracked event in memory and logs each; nothing is sent anywhere.
package com.reyun.solar.engine;

import android.content.Context;
import android.util.Log;

import com.reyun.solar.engine.infos.SEEventModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SolarEngineManager {
    private static final String TAG = "SolarEngine";
    /** Code handed to the initialization callback when the SDK is ready. */
    public static final int INIT_OK = 0;
    /** Code handed to the attribution listener: no attribution server is reachable here. */
    public static final int ATTRIBUTION_UNAVAILABLE = -1;

    private static final SolarEngineManager INSTANCE = new SolarEngineManager();

    private String appKey;
    private SolarEngineConfig config;
    private boolean initialized;
    private final Map<String, String> superProperties = new LinkedHashMap<>();
    private final List<String> events = new ArrayList<>();

    public static SolarEngineManager getInstance() {
        return INSTANCE;
    }

    public synchronized void preInit(Context context, String appKey) {
        this.appKey = appKey;
        Log.i(TAG, "preInit appKey=" + appKey);
        System.out.println("[solar] preInit appKey=" + appKey);
    }

    public void initialize(Context context, String appKey, SolarEngineConfig config, OnInitializationCallback callback) {
        synchronized (this) {
            this.appKey = appKey;
            this.config = config;
            initialized = true;
        }
        Log.i(TAG, "initialize appKey=" + appKey + " " + config);
        System.out.println("[solar] initialize appKey=" + appKey + " " + config);
        if (callback != null) {
            callback.onInitializationCompleted(INIT_OK);
        }
        if (config != null && config.getOnAttributionListener() != null) {
            config.getOnAttributionListener().onAttributionFail(ATTRIBUTION_UNAVAILABLE);
        }
    }

    public synchronized void setSuperProperties(Context context, String key, String value) {
        superProperties.put(key, value);
        Log.i(TAG, "setSuperProperties " + key + "=" + value);
        System.out.println("[solar] setSuperProperties " + key + "=" + value);
    }

    public void trackAppRegister(SEEventModel model) {
        record(model);
    }

    public void trackAppLogin(SEEventModel model) {
        record(model);
    }

    public void trackOrder(SEEventModel model) {
        record(model);
    }

    public void trackPurchase(SEEventModel model) {
        record(model);
    }

    public void trackAdImpression(SEEventModel model) {
        record(model);
    }

    private synchronized void record(SEEventModel model) {
        String line = model + " super=" + superProperties;
        events.add(line);
        Log.println(config != null && config.isLogEnabled() ? Log.INFO : Log.DEBUG, TAG, "track " + line);
        System.out.println("[solar] track " + line);
    }

    /** The events tracked so far, oldest first. */
    public synchronized List<String> getEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }
}

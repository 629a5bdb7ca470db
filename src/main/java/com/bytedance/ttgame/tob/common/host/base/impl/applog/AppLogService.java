/*
 * Keeps events in memory. onEvent wraps each event with its name, params and timestamp; flush
 * prints the pending ones to the platform log and moves them to the sent list. All methods share
 * the instance lock.
 */
package com.bytedance.ttgame.tob.common.host.base.impl.applog;

import android.util.Log;

import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService;
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The host's event log. Events wait in memory until flush writes them to the log output.
 */
public class AppLogService implements IAppLogService {
    private static final String TAG = "AppLogService";
    private static final String KEY_DID = "applog_did";

    private final List<JSONObject> pending = new ArrayList<>();
    private final List<JSONObject> sent = new ArrayList<>();

    /**
     * Made at the first start and kept.
     */
    @Override
    public synchronized String getDid() {
        // A random UUID with its hyphens removed, giving 32 hex characters, is stored under
        // KEY_DID so later calls and later starts return it.
        String did = CachedDataUtils.getString(KEY_DID, "");
        if (did.isEmpty()) {
            did = UUID.randomUUID().toString().replace("-", "");
            CachedDataUtils.putString(KEY_DID, did);
        }
        return did;
    }

    public synchronized void onEvent(String eventName, JSONObject params) {
        JSONObject event = new JSONObject();
        try {
            event.put("event", eventName);
            event.put("params", params);
            event.put("time", System.currentTimeMillis());
        } catch (Exception ignore) {
        }
        // The record is added even if a put failed, carrying the fields set before the failure.
        pending.add(event);
    }

    @Override
    public synchronized void flush() {
        for (JSONObject event : pending) {
            Log.i(TAG, "event " + event);
        }
        sent.addAll(pending);
        pending.clear();
    }

    /**
     * Every event so far, sent or still pending.
     */
    public synchronized List<JSONObject> getEvents() {
        // A new list with sent events first, then pending ones; callers may change it without
        // touching the log.
        List<JSONObject> all = new ArrayList<>(sent);
        all.addAll(pending);
        return all;
    }
}

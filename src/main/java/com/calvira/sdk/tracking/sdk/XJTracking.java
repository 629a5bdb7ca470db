/*
 * Sends analytics events. setEvent gathers fixed fields from SdkConstants and a timestamp, then
 * lets extra parameters override them. It encodes the result as a form body and posts it on a
 * single background thread. With no config or an empty tracking URL, the body is only logged at
 * debug level and nothing is sent. Outcomes are logged and never returned to the caller.
 */
package com.calvira.sdk.tracking.sdk;

import android.text.TextUtils;

import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.tracking.HttpCallback;
import com.calvira.sdk.tracking.HttpPostTask;
import com.calvira.sdk.tracking.TrackingLogger;
import com.calvira.sdk.tracking.TrackConfig;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 云端埋点入口：事件以表单 POST 到配置的 trackingcloudStatusUrl，未配置地址时只记日志
 */
public class XJTracking {
    /**
     * One worker thread, so events are posted one at a time in the order they were submitted.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void setDebugMode(boolean debugMode) {
        TrackConfig.debugMode = debugMode;
    }

    public static void setEvent(String eventName) {
        setEvent(eventName, null);
    }

    public static void setEvent(String eventName, Map<String, String> extraParams) {
        // Insertion order fixes the field order in the body. putAll from extras overwrites keys of
        // the same name in place without moving them; for example, an extra "event" replaces the
        // event name but the field stays first.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("event", eventName);
        params.put("pid", SdkConstants.appId);
        params.put("gameId", SdkConstants.gameId);
        params.put("channel", SdkConstants.introduction);
        params.put("deviceId", SdkConstants.imei);
        params.put("oaid", SdkConstants.oaid);
        params.put("time", String.valueOf(System.currentTimeMillis()));
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        String body = buildBody(params);
        String url = SdkConstants.config == null ? null : SdkConstants.config.trackingcloudStatusUrl;
        if (TextUtils.isEmpty(url)) {
            TrackingLogger.getInstance().debug("tracking event (no url): " + body);
            return;
        }
        executor.execute(new HttpPostTask(url, body, new HttpCallback() {
            @Override
            public void onSuccess(int httpCode, JSONObject response) {
                TrackingLogger.getInstance().debug("tracking event sent: " + eventName);
            }

            @Override
            public void onFailure(Exception e, String message) {
                TrackingLogger.getInstance().error("tracking event failed: " + eventName + " " + message);
            }
        }));
    }

    /**
     * application/x-www-form-urlencoded 格式；null 值写成空串
     */
    static String buildBody(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                String value = entry.getValue() == null ? "" : entry.getValue();
                // URLEncoder turns spaces into "+" and escapes "&", so a value such as "a b&c" is
                // sent as "a+b%26c".
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (Exception e) {
            // If encoding fails, the partly built body is still returned.
            TrackingLogger.getInstance().error(e.getMessage());
        }
        return sb.toString();
    }
}

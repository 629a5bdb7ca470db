/*
 * Turns an init measurement into a log event and sends it through CommonCoreData.sendLog: the
 * extra entries are copied into a JSON object, then duration and step are added.
 */
package com.bytedance.ttgame.tob.common.host.base.api.monitor;

import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;

import org.json.JSONObject;

import java.util.Map;

/**
 * Monitoring events of the host: each is logged with its duration and step.
 */
public class GBSDKMonitor {

    public static void monitorInitEvent(String event, Map<String, ?> extra, long costMs, String step) {
        try {
            JSONObject params = new JSONObject();
            if (extra != null) {
                for (Map.Entry<String, ?> entry : extra.entrySet()) {
                    params.put(entry.getKey(), entry.getValue());
                }
            }
            // Put after the extra entries, so an extra key named "duration" or "step" is
            // overwritten; any exception silently drops the whole event.
            params.put("duration", costMs);
            params.put("step", step);
            CommonCoreData.getInstance().sendLog(event, params);
        } catch (Exception ignore) {
        }
    }
}

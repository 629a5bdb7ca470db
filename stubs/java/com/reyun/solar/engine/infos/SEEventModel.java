// Stand-in for the SolarEngine (Reyun) SDK's event models (see SolarEngineManager): an event name and its fields.
package com.reyun.solar.engine.infos;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SEEventModel {
    private final String eventName;
    private final JSONObject fields = new JSONObject();

    SEEventModel(String eventName) {
        this.eventName = eventName;
    }

    SEEventModel put(String key, Object value) {
        try {
            fields.put(key, value);
        } catch (JSONException e) {
            // a NaN or infinite number is left out
        }
        return this;
    }

    @Override
    public String toString() {
        return eventName + " " + fields;
    }
}

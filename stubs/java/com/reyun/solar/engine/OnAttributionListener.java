// Stand-in for the SolarEngine (Reyun) SDK's attribution listener (see SolarEngineManager).
package com.reyun.solar.engine;

import org.json.JSONObject;

public interface OnAttributionListener {
    void onAttributionFail(int errorCode);

    void onAttributionSuccess(JSONObject attribution);
}

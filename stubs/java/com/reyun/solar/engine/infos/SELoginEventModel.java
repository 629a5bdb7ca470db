// Stand-in for the SolarEngine (Reyun) SDK's login event (see SolarEngineManager).
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

public class SELoginEventModel extends SEEventModel {
    public SELoginEventModel(String loginType, String loginStatus, JSONObject customProperties) {
        super("login");
        put("type", loginType).put("status", loginStatus).put("custom", customProperties);
    }
}

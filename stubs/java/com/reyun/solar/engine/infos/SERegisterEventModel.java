// Stand-in for the SolarEngine (Reyun) SDK's registration event (see SolarEngineManager).
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

public class SERegisterEventModel extends SEEventModel {
    public SERegisterEventModel(String registerType, String registerStatus, JSONObject customProperties) {
        super("register");
        put("type", registerType).put("status", registerStatus).put("custom", customProperties);
    }
}

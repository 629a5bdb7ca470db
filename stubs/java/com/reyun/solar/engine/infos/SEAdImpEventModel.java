// Stand-in for the SolarEngine (Reyun) SDK's ad impression event (see SolarEngineManager).
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

public class SEAdImpEventModel extends SEEventModel {
    public SEAdImpEventModel(String adNetworkPlatform, String mediationPlatform, int adType, String adNetworkAppId,
                             String adNetworkPlacementId, double ecpm, String currency, boolean rendered,
                             JSONObject customProperties) {
        super("ad_impression");
        put("network", adNetworkPlatform).put("mediation", mediationPlatform).put("ad_type", adType)
                .put("network_app_id", adNetworkAppId).put("placement_id", adNetworkPlacementId).put("ecpm", ecpm)
                .put("currency", currency).put("rendered", rendered).put("custom", customProperties);
    }
}

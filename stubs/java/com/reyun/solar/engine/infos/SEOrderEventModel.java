// Stand-in for the SolarEngine (Reyun) SDK's order event (see SolarEngineManager).
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

public class SEOrderEventModel extends SEEventModel {
    public SEOrderEventModel(String orderId, double amount, String currency, String payType, String status,
                             JSONObject customProperties) {
        super("order");
        put("order_id", orderId).put("amount", amount).put("currency", currency).put("pay_type", payType)
                .put("status", status).put("custom", customProperties);
    }
}

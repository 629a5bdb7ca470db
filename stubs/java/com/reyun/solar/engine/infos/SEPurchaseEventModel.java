// Stand-in for the SolarEngine (Reyun) SDK's purchase event (see SolarEngineManager).
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

public class SEPurchaseEventModel extends SEEventModel {
    public SEPurchaseEventModel(String orderId, double amount, String currency, String payType, String productId,
                                String productName, int productCount, int payStatus, String failReason,
                                JSONObject customProperties) {
        super("purchase");
        put("order_id", orderId).put("amount", amount).put("currency", currency).put("pay_type", payType)
                .put("product_id", productId).put("product_name", productName).put("product_count", productCount)
                .put("pay_status", payStatus).put("fail_reason", failReason).put("custom", customProperties);
    }
}

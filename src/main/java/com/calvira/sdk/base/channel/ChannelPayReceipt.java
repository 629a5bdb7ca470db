/*
 * Proof of one channel purchase, delivered on payment success and by the pending-purchase query.
 */
package com.calvira.sdk.base.channel;

/**
 * 渠道支付凭据
 */
public class ChannelPayReceipt {
    /** 渠道订单号 */
    public String thirdOrderId;
    public String productId;
    public String purchaseToken;
    public String purchaseData;
    public String dataSignature;
    /** 支付时传给渠道的透传参数 */
    public String developerPayload;
}

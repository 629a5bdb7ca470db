/*
 * Only a consumptionState of exactly 100 means consume; an unset field is 0, which means do not
 * consume.
 */
package com.calvira.sdk.http.response.channel;

/**
 * 渠道支付回调结果；consumptionState 为 100 时客户端应消耗该商品。
 */
public class ChannelConsumeInfo {
    public int consumptionState;

    public boolean shouldConsume() {
        return consumptionState == 100;
    }
}

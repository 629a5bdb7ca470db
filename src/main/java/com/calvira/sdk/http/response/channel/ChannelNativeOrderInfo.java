/*
 * Plain holder for the channel pre-order's orderNo and id.
 */
package com.calvira.sdk.http.response.channel;

/**
 * 渠道预下单结果
 */
public class ChannelNativeOrderInfo {
    public String orderNo;
    public String id;
}

/*
 * Plain data item an adapter fills and passes to the ad callbacks.
 */
package com.calvira.sdk.base.ads;

/**
 * 广告加载、展示、奖励和收益回调中携带的广告信息
 */
public class XJRewardItem {
    /** 广告位 id */
    public String placementId;
    /** 收益 */
    public double amount;
    /**
     * Effective price per thousand impressions as the network reports it.
     */
    public double ecpm;
    public String currency;
    /** 广告网络类型 */
    public String type;
    public String adSourceId;
    public String networkPlatform;
    public String networkName;
    public String unitId;
}

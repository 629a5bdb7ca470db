/*
 * Platform app credentials plus the placements per ad format, handed to
 * ICalviRaAdsAdapter.initialize.
 */
package com.calvira.sdk.base.ads;

import java.util.List;

/**
 * 广告适配器初始化参数
 */
public class CalviRaAdsAdapterParameters {
    public String adAppId;
    public String adAppKey;
    /**
     * One list per format: rewarded, banner and interstitial.
     */
    public List<AdParameter> rewardAdParameter;
    public List<AdParameter> bannerAdParameter;
    public List<AdParameter> interstitialAdParameter;

    /**
     * 广告位：游戏侧的名称与平台广告位 id
     */
    public static class AdParameter {
        public String placeName;
        public String adUnitId;
    }
}

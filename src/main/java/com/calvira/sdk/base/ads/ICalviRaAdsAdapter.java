/*
 * Contract for one ad platform: it is initialised with credentials and placements, loads and shows
 * rewarded, interstitial and banner ads by placement name, and reports through the two listener
 * types.
 */
package com.calvira.sdk.base.ads;

import android.app.Activity;
import android.content.Context;

/**
 * 广告平台适配器，由 AdsManager 按类名反射创建（无参构造）
 */
public interface ICalviRaAdsAdapter {

    void initialize(CalviRaAdsAdapterParameters parameters, Context context);

    /**
     * OnCalviRaAdsListener gets load, display, reward and close events; the reward listener gets
     * the revenue item.
     */
    void loadRewardedAd(Activity activity, String placeName, OnCalviRaAdsListener listener, OnCalviRaAdsRewardListener rewardListener);

    void loadBannerAd(Activity activity, String placeName, OnCalviRaAdsListener listener, OnCalviRaAdsRewardListener rewardListener);

    void loadInterstitialAd(Activity activity, String placeName, OnCalviRaAdsListener listener, OnCalviRaAdsRewardListener rewardListener);

    void showRewardedAd(Activity activity, String placeName);

    void showInterstitialAd(Activity activity, String placeName);

    void showBannerAd(Activity activity, String placeName, XJAdPosition position);

    void hideBannerAd(String placeName);

    String getAdapterVersion();

    String getSdkVersion();

    void onDestroy();
}

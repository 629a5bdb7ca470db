/*
 * Events of one ad: load and display results, the earned reward, and closing, each with its item
 * or error.
 */
package com.calvira.sdk.base.ads;

/**
 * 广告回调
 */
public interface OnCalviRaAdsListener {

    void onLoadSuc(XJRewardItem item);

    void onLoadFailed(AdsException e);

    void onDisplaySuc(XJRewardItem item);

    void onDisplayFailed(AdsException e);

    void onAdReward(XJRewardItem item);

    void onAdClose(XJRewardItem item);
}

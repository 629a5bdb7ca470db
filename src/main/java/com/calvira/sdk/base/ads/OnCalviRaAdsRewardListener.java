/*
 * Separate revenue callback, so attribution reporting need not handle the other ad events.
 */
package com.calvira.sdk.base.ads;

/**
 * 广告收益回调（用于归因上报）
 */
public interface OnCalviRaAdsRewardListener {

    void onAdReward(XJRewardItem item);
}

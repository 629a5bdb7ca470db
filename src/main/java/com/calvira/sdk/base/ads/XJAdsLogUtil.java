package com.calvira.sdk.base.ads;

import com.calvira.sdk.util.logfeedback.LogManager;

/**
 * 广告适配器日志
 */
public class XJAdsLogUtil {
    private static final String TAG = "XJAds";

    public static void log(String msg) {
        LogManager.getDefaultLogger().d(TAG, msg);
    }
}

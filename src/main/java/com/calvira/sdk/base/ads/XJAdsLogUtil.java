/*
 * Logs ad adapter messages at debug level under the XJAds tag.
 */
package com.calvira.sdk.base.ads;

import android.util.Log;

/**
 * 广告适配器日志
 */
public class XJAdsLogUtil {
    private static final String TAG = "XJAds";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}

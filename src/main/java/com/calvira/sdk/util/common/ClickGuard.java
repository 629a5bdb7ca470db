/*
 * Debounces clicks per string key, using a shared static map of last accepted click times on the
 * monotonic elapsed-time clock.
 */
package com.calvira.sdk.util.common;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * 防重复点击：同一 key 在间隔内的再次点击视为快速点击
 */
public class ClickGuard {
    private static final long DEFAULT_INTERVAL = 500L;
    private static final Map<String, Long> lastClickTimes = new HashMap<>();

    public static boolean isFastClick(String key) {
        return isFastClick(key, DEFAULT_INTERVAL);
    }

    /**
     * 快速点击时返回 true，且不刷新上次点击时间
     */
    public static synchronized boolean isFastClick(String key, long interval) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastClickTimes.get(key);
        // With a 500 ms interval, a click at 1000 is accepted and one at 1300 is fast and not
        // stored. A click at 1600 is accepted because 1600 - 1000 = 600.
        if (last != null && now - last < interval) {
            return true;
        }
        lastClickTimes.put(key, now);
        return false;
    }
}

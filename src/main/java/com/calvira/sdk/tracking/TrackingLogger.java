/*
 * Two shared instances differ only in force. getInstance and getLogger(false) return the one that
 * prints only while TrackConfig.debugMode is on. getLogger(true) returns the one that always
 * prints. All output uses the "XJTracking" tag.
 */
package com.calvira.sdk.tracking;

import android.util.Log;

/**
 * 统计模块日志；非强制时只在 TrackConfig.debugMode 下输出
 */
public class TrackingLogger {
    private static final String TAG = "XJTracking";
    private static final TrackingLogger debugLogger = new TrackingLogger(false);
    private static final TrackingLogger forcedLogger = new TrackingLogger(true);
    private final boolean force;

    private TrackingLogger(boolean force) {
        this.force = force;
    }

    public static TrackingLogger getInstance() {
        return debugLogger;
    }

    /**
     * @param force true 时不论调试模式都输出
     */
    public static TrackingLogger getLogger(boolean force) {
        return force ? forcedLogger : debugLogger;
    }

    private boolean enabled() {
        // debugMode is read on every call, so toggling it also affects loggers that callers
        // already hold.
        return force || TrackConfig.debugMode;
    }

    public void info(String tag, String msg) {
        if (enabled()) {
            Log.i(TAG, "[" + tag + "]:" + msg);
        }
    }

    public void debug(String msg) {
        if (enabled()) {
            Log.d(TAG, msg);
        }
    }

    public void error(String msg) {
        if (enabled()) {
            Log.e(TAG, msg);
        }
    }
}

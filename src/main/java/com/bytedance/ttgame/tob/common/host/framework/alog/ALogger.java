/*
 * Sends each debug, info, warning and error message, with or without a throwable, straight to
 * android.util.Log under the caller's tag. It adds no filtering, formatting or buffering, so the
 * level seen in logcat matches the method called.
 */
package com.bytedance.ttgame.tob.common.host.framework.alog;

import android.util.Log;

/**
 * Log facade of the host framework.
 */
public class ALogger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        Log.d(tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}

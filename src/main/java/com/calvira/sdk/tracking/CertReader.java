/*
 * Two sets of helpers for the tracking module. readFromAssets returns a whole asset as UTF-8 text.
 * load and save keep string values in the private "xj_tracking" preferences file. A failure while
 * reading an asset is logged and returned as an empty string rather than thrown.
 */
package com.calvira.sdk.tracking;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 读取 assets 中的证书文本，以及统计模块的本地键值
 */
public class CertReader {
    private static final String PREFS = "xj_tracking";
    public static final String DEFAULT_VALUE = "_default_";

    /**
     * assets 文件全文；文件不存在或读取失败返回空串
     */
    public static String readFromAssets(Context context, String fileName) {
        try {
            InputStream in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 1 KB chunks until read returns -1; writing only n bytes keeps leftover
            // buffer bytes out after a short read.
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            TrackingLogger.getInstance().error("readFromAssets failed: " + fileName + " " + e.getMessage());
            return "";
        }
    }

    /**
     * 没有保存过时返回 "_default_"
     */
    public static String load(Context context, String key) {
        // Callers detect a missing key by comparing the result with DEFAULT_VALUE.
        return prefs(context).getString(key, DEFAULT_VALUE);
    }

    public static void save(Context context, String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a load
        // right after save sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}

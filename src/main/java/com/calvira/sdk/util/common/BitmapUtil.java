/*
 * Downloads an image from a URL on a new background thread and reports the result on the main
 * thread. url2Bitmap opens an HTTP connection and decodes the response stream into a Bitmap. It
 * closes the stream and disconnects in every case, then posts to a main-looper Handler, which
 * calls onSuccess with the bitmap or onFailed when none was produced.
 */
package com.calvira.sdk.util.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载网络图片，结果在主线程回调
 */
public class BitmapUtil {

    public interface Url2BitmapCallback {
        void onSuccess(Bitmap bitmap);

        void onFailed();
    }

    public void url2Bitmap(Context context, final String url, final Url2BitmapCallback callback) {
        // The Handler is bound to the main looper, so the callback runs on the main thread
        // whichever thread called url2Bitmap.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                HttpURLConnection conn = null;
                InputStream in = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    // Connecting and reading each wait at most 5 seconds before throwing.
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    in = conn.getInputStream();
                    // decodeStream yields null for data it cannot decode, which ends in onFailed,
                    // as does any exception caught below.
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    LogUtil.e("url2Bitmap failed: " + e.getMessage());
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception ignored) {
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                final Bitmap result = bitmap;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailed();
                        }
                    }
                });
            }
        }).start();
    }
}

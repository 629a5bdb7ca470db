/*
 * Downloads an image over HTTP on a new thread and shows it in an ImageView through a Handler
 * bound to the thread that constructed the loader. Message what=1 carries the decoded Bitmap.
 * Codes 2 (IOException) and 3 (non-200 status) are also sent, but handleMessage takes no action
 * for them.
 */
package com.calvira.sdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoader {

    /**
     * Shared by all loads on this instance; the handler uses whichever view the latest loadImage
     * call stored.
     */
    private ImageView imageView;

    public void loadImage(final String url, ImageView imageView) {
        this.imageView = imageView;
        new Thread() {
            @Override
            public void run() {
                try {

                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("GET");
                    // Only a 10-second connect timeout is set; reading uses the connection's
                    // default timeout.
                    connection.setConnectTimeout(1000 * 10);
                    int code = connection.getResponseCode();
                    if (code == 200) {
                        InputStream is = connection.getInputStream();
                        // BitmapFactory returns null for data it cannot decode, and that null is
                        // still sent as what=1.
                        Bitmap bitmap = BitmapFactory.decodeStream(is);

                        Message msg = Message.obtain();
                        msg.obj = bitmap;
                        msg.what = 1;
                        handler.sendMessage(msg);
                        is.close();
                    } else {
                        handler.sendEmptyMessage(3);
                    }
                    connection.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(2);
                }
            }
        }.start();
    }


    /**
     * new Handler() binds to the constructing thread's Looper, so the loader must be created on a
     * thread with a Looper, normally the main thread, for setImageBitmap to run there.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Bitmap bm = (Bitmap) msg.obj;
                    imageView.setImageBitmap(bm);
                    break;
                default:
                    break;
            }
        }

    };
}

package com.fenvivex.xhfgame;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads text files the app ships in its assets.
 */
public class FileHelper {

    /**
     * The whole file as UTF-8 text, or "" when it cannot be read.
     */
    public static String getTxtContent(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.e("FileHelper", "read asset " + fileName + " failed", e);
            return "";
        }
    }
}

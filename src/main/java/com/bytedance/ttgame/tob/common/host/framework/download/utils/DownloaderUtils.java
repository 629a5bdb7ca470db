package com.bytedance.ttgame.tob.common.host.framework.download.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.framework.download.DownloaderInfo;
import com.bytedance.ttgame.tob.common.host.framework.download.DownloaderInitConfig;

import java.io.Closeable;
import java.io.File;

public class DownloaderUtils {
    private static final String TEMP_SUFFIX = ".temp";

    /**
     * A blank path saves into the app's files dir; a relative one is taken under it.
     */
    public static String adaptSavePath(Context context, String savePath) {
        if (TextUtils.isEmpty(savePath)) {
            return context.getFilesDir().getAbsolutePath();
        }
        if (!savePath.startsWith(File.separator)) {
            return new File(context.getFilesDir(), savePath).getAbsolutePath();
        }
        return savePath;
    }

    public static String adaptTempFileName(String fileName) {
        return fileName + TEMP_SUFFIX;
    }

    public static String genDownloaderId(DownloaderInitConfig config) {
        return genId(config.getUrl(), config.getSavePath(), config.getFileName());
    }

    public static String genDownloaderId(DownloaderInfo info) {
        return genId(info.getUrl(), info.getSavePath(), info.getFileName());
    }

    private static String genId(String url, String savePath, String fileName) {
        return Integer.toHexString((url + "|" + savePath + File.separator + fileName).hashCode());
    }

    public static void closeSafely(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignore) {
            }
        }
    }
}

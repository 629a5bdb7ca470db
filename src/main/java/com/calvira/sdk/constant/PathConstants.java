/*
 * Directory and file names for SDK storage, held as mutable statics, plus a helper that returns
 * the crash log directory.
 */
package com.calvira.sdk.constant;

import android.content.Context;

import java.io.File;

/**
 * SDK 使用的目录与文件名
 */
public abstract class PathConstants {
    /** 外部存储上的 SDK 根目录名 */
    public static String rootDirName = "CalviRaSdk";
    /** 日志目录前缀，后接包名，如 log_com.example.game */
    public static String logDirName = "log_";
    /** 插件模式下 filesDir 中的插件包名 */
    public static String pluginApkName = "calvira_plugin.apk";
    /** 加速器配置；为空时不启用 */
    public static String gameSpeedConfig = "";

    /**
     * 崩溃日志目录（应用私有目录下的 crash），不存在时创建
     */
    public static String getLogDir(Context context) {
        // Lives under the app's private files directory. mkdirs also creates missing parents, and
        // its result is ignored, so the path is returned even if creation fails.
        File dir = new File(context.getFilesDir(), "crash");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}

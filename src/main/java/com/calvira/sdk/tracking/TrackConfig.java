package com.calvira.sdk.tracking;

/**
 * 统计模块配置
 */
public class TrackConfig {
    /** 调试模式：打印异常堆栈与日志 */
    public static boolean debugMode = false;
}

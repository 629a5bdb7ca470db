/*
 * Two separate logging paths share the TAG constant. The info, debug, warn and error family goes
 * through print and is gated by the mutable isDebugMode flag, while i, d, e, w, out and debugOut
 * are gated by SdkConstants.enabled. Null or empty messages are logged as "". The two-argument
 * print-based methods fold the caller's tag into the message text and log under TAG.
 */
package com.calvira.sdk.util.common;

import android.text.TextUtils;
import android.util.Log;

import com.calvira.sdk.constant.SdkConstants;

public class LogUtil {

    public static final boolean DebugMode = true;
    /**
     * Runtime switch read by print on every call; changed through setIsDebugMode.
     */
    public static boolean isDebugMode = true;

    public static final String TAG = "XJ_SDK_LOG";

    enum LogType {
        INFO, DEBUG, WARN, ERROR
    }

    public static void setIsDebugMode(boolean isDebugMode) {
        LogUtil.isDebugMode = isDebugMode;
    }

    public static void info(String msg){
        print(LogType.INFO, msg);
    }

    public static void debug(String msg){
        print(LogType.DEBUG, msg);
    }

    public static void error(String msg){
        print(LogType.ERROR, msg);
    }

    public static void warn(String msg){
        print(LogType.WARN, msg);
    }

    /**
     * Emits at INFO level, exactly like infoM.
     */
    public static void debugM(String method){
        print(LogType.INFO, TAG, ":=>[Method]" + method);
    }

    public static void infoM(String method){
        print(LogType.INFO, TAG, ":=>[Method]" + method);
    }

    public static void info(String tag, String msg) {
        print(LogType.INFO, TAG, tag + ":=>" + msg);
    }

    public static void debug(String tag, String msg){
        print(LogType.DEBUG, TAG, tag + ":=>" + msg);
    }

    public static void error(String tag, String msg){
        print(LogType.ERROR, TAG, tag + ":=>" + msg);
    }

    public static void warn(String tag, String msg){
        print(LogType.WARN, TAG, tag + ":=>" + msg);
    }

    /**
     * Also emits at INFO level; the tag becomes part of the message.
     */
    public static void debugM(String tag, String method){
        print(LogType.INFO, TAG, tag + ":=>[Method]" + method);
    }

    /**
     * 日志开启时输出到标准输出
     */
    public static void out(Object obj) {
        if (SdkConstants.enabled)
        {
            System.out.println(TAG + ":  " + obj);
        }
    }

    public static void debugOut(String obj){
        if (SdkConstants.enabled)
        {
            System.out.println(TAG + ":  " + obj);
        }
    }

    public static void print(LogType type, String msg){
        print(type, TAG, msg);
    }

    /**
     * Returns at once when isDebugMode is false. The default branch is not reached by the four
     * current LogType constants.
     */
    public static void print(LogType type, String tag, String msg){

        if(!isDebugMode){
            return;
        }
        switch (type){
            case INFO:
                Log.i(tag, TextUtils.isEmpty(msg)?"":msg);
                break;
            case DEBUG:
                Log.d(tag, TextUtils.isEmpty(msg)?"":msg);
                break;
            case ERROR:
                Log.e(tag, TextUtils.isEmpty(msg)?"":msg);
                break;
            case WARN:
                Log.w(tag, TextUtils.isEmpty(msg)?"":msg);
                break;
            default:
                Log.i(tag, TextUtils.isEmpty(msg)?"":msg);
                break;
        }
    }

    public static void i(String s) {
        if (TextUtils.isEmpty(s))
            s = "";
        if (SdkConstants.enabled)
            Log.i(TAG, s);
    }

    public static void d(String s) {
        if (TextUtils.isEmpty(s))
            s = "";
        if (SdkConstants.enabled)
            Log.d(TAG, s);

    }

    public static void e(String s) {
        if (TextUtils.isEmpty(s))
            s = "";
        if (SdkConstants.enabled)
            Log.e(TAG, s);
    }

    /**
     * Unlike e(tag, msg), this logs under TAG and puts the caller's tag in front of the message
     * with no separator.
     */
    public static void d(String tag, String msg)
    {
        if(TextUtils.isEmpty(msg)){
            msg = "";
        }
        if (SdkConstants.enabled)
        {
            Log.d(TAG, tag + msg);
        }
    }

    public static void e(String tag, String msg)
    {
        if(TextUtils.isEmpty(msg)){
            msg = "";
        }
        if (SdkConstants.enabled)
        {
            // Logs under the caller's tag at error level.
            Log.e(tag, msg);
        }
    }

    public static void w(String s) {
        if (TextUtils.isEmpty(s))
            s = "";
        if (SdkConstants.enabled)
            Log.w(TAG, s);
    }
}

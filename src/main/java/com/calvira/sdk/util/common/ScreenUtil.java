/*
 * Reads the given context's display metrics, configuration and framework resources to give sizes
 * in pixels and the screen orientation.
 */
package com.calvira.sdk.util.common;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * 屏幕尺寸与方向
 */
public class ScreenUtil {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 is 27.5 +
        // 0.5, giving 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 当前是否横屏
     */
    public static boolean getCurrentOrientation(Context context) {
        // True only for landscape; portrait and undefined both give false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        return getSystemDimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return getSystemDimen(context, "navigation_bar_height");
    }

    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        // getIdentifier returns 0 when the framework has no such resource, so the result is false
        // without reading it.
        return id > 0 && res.getBoolean(id);
    }

    private static int getSystemDimen(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        // A missing framework dimension gives 0 rather than throwing.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}

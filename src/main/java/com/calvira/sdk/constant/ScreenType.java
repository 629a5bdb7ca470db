/*
 * Orientation codes shared by callers choosing a landscape or portrait layout.
 */
package com.calvira.sdk.constant;

/**
 * 屏幕方向（值同 ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE / PORTRAIT）
 */
public abstract class ScreenType {
    public static final int SCREEN_LANDSCAPE = 0;
    public static final int SCREEN_PORTRAIT = 1;
}

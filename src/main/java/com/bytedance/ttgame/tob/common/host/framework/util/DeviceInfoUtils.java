/*
 * Reads the display width and height in pixels from the context's resources into an immutable
 * ScreenInfo.
 */
package com.bytedance.ttgame.tob.common.host.framework.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DeviceInfoUtils {

    /**
     * context must not be null.
     */
    public static ScreenInfo getScreenInfo(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new ScreenInfo(dm.widthPixels, dm.heightPixels);
    }

    public static class ScreenInfo {
        public final int width;
        public final int height;

        public ScreenInfo(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}

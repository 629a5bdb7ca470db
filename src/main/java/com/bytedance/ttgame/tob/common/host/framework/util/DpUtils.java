package com.bytedance.ttgame.tob.common.host.framework.util;

import android.content.Context;

public class DpUtils {

    /**
     * Rounded to the nearest px; densities below 1 count as 1, as in UnitUtils.
     */
    public static int dip2px(Context context, float dp) {
        float density = Math.max(1f, context.getResources().getDisplayMetrics().density);
        return (int) (dp * density + 0.5f);
    }
}

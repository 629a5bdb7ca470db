package com.bytedance.ttgame.tob.common.host.framework.util;

import android.content.Context;

public class DpUtils {

    public static int dip2px(Context context, float dp) {
        return UnitUtils.INSTANCE.dp2px(context, dp);
    }
}

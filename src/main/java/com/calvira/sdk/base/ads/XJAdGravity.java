/*
 * Banner gravities as Android Gravity flags; only centred is defined.
 */
package com.calvira.sdk.base.ads;

import android.view.Gravity;

/**
 * 横幅广告在界面中的位置
 */
public enum XJAdGravity {
    /** 居中 */
    AD_BANNER_GRAVITY_MIDDLE(Gravity.CENTER);

    /**
     * Used as the FrameLayout gravity by CommentUtil.
     */
    private final int gravity;

    XJAdGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * 对应的 android.view.Gravity 值
     */
    public int getGravity() {
        return gravity;
    }
}

/*
 * Lazily created singleton holder, plus a static helper that picks the landscape or portrait
 * splash drawable for the activity currently on the stack.
 */
package com.calvira.sdk.util;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;

import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.resource.PlatformResourceHelper;

public class XJTools {
    private static XJTools mInstall;

    private XJTools() {

    }

    public static XJTools getInstance() {
        if (mInstall == null) {
            mInstall = new XJTools();
        }
        return mInstall;
    }

    /**
     * 横竖屏不同的闪屏页
     */
    public static Drawable getSplashDrawable(int screenOrientation) {
        // Any value other than ORIENTATION_LANDSCAPE, including ORIENTATION_UNDEFINED, gets the
        // portrait drawable.
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            return PlatformResourceHelper.getInstance().getDrawable(ActivityStackManager.getInstance().getActivity(), "ylsy_splash_land");
        }
        return PlatformResourceHelper.getInstance().getDrawable(ActivityStackManager.getInstance().getActivity(), "ylsy_splash_port");
    }
}

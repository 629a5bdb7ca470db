/*
 * Wraps one window and one of its views. On API 30+ each call goes to the window's insets
 * controller when there is one. Otherwise the behavior is only stored here, and hide turns the
 * type mask into system UI visibility flags on the view.
 */
package com.bytedance.ttgame.tob.common.host.framework.compat;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

/**
 * Controls the system bars of a window: the platform controller on API 30+, system UI flags below.
 */
public class WindowInsetsControllerCompat {
    private final Window mWindow;
    private final View mView;
    /**
     * Starts at 0 and is written even when the platform controller exists, so the fallback in hide
     * sees the last behavior set through this object.
     */
    private int mSystemBarsBehavior;

    public WindowInsetsControllerCompat(Window window, View view) {
        mWindow = window;
        mView = view;
    }

    public int getSystemBarsBehavior() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && mWindow.getInsetsController() != null) {
            return mWindow.getInsetsController().getSystemBarsBehavior();
        }
        return mSystemBarsBehavior;
    }

    public void setSystemBarsBehavior(int behavior) {
        // Stored first, so a later hide without a platform controller can add the sticky flag.
        mSystemBarsBehavior = behavior;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && mWindow.getInsetsController() != null) {
            mWindow.getInsetsController().setSystemBarsBehavior(behavior);
        }
    }

    @SuppressWarnings("deprecation")
    public void hide(int types) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && mWindow.getInsetsController() != null) {
            WindowInsetsController controller = mWindow.getInsetsController();
            controller.hide(types);
            return;
        }
        // Example: types 3 (status and navigation) with behavior 2 gives FULLSCREEN |
        // HIDE_NAVIGATION | IMMERSIVE_STICKY.
        int flags = 0;
        if ((types & WindowInsetsCompat.Type.statusBars()) != 0) {
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if ((types & WindowInsetsCompat.Type.navigationBars()) != 0) {
            flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        // Only behavior 2 adds the sticky immersive flag; any other value adds none.
        if (mSystemBarsBehavior == 2) {
            flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        // ORed into the current flags, so bars already hidden stay hidden. Type bits such as ime
        // or captionBar set no flag.
        mView.setSystemUiVisibility(mView.getSystemUiVisibility() | flags);
    }
}

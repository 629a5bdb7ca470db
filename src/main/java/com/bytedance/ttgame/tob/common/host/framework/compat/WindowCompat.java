/*
 * Static window helpers: a fullscreen flag, edge-to-edge drawing, and a factory for the insets
 * controller wrapper.
 */
package com.bytedance.ttgame.tob.common.host.framework.compat;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class WindowCompat {

    public static void setFullScreen(Window window) {
        // The value and the mask are both FLAG_FULLSCREEN, so only that bit changes.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Lets the content draw behind the system bars and the display cutout.
     */
    @SuppressWarnings("deprecation")
    public static void enableEdgeToEdge(Window window) {
        // On API 30+ the window stops fitting system windows. Below that, layout flags are ORed
        // into the current visibility so earlier flags are kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false);
        } else {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
        // From API 28 the content may extend into the cutout along the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.getAttributes().layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
    }

    public static WindowInsetsControllerCompat getInsetsController(Window window, View view) {
        // Builds a new wrapper on each call. Below API 30 a behavior set on one wrapper is not
        // seen by another.
        return new WindowInsetsControllerCompat(window, view);
    }
}

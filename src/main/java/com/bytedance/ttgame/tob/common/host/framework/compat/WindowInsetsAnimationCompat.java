/*
 * Bridges the platform's insets animation callback to a compat callback. On API 30+ each progress
 * frame is wrapped as WindowInsetsCompat with the view's root data, passed to the caller, and
 * unwrapped again. On older versions setCallback does nothing.
 */
package com.bytedance.ttgame.tob.common.host.framework.compat;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;

import java.util.List;

public class WindowInsetsAnimationCompat {

    /**
     * On API 30+ the callback follows the platform's insets animations (e.g. the IME sliding in);
     * below it nothing is animated. Null removes the callback.
     */
    public static void setCallback(View view, Callback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return;
        }
        if (callback == null) {
            view.setWindowInsetsAnimationCallback(null);
            return;
        }
        // DISPATCH_MODE_STOP keeps the animation from being dispatched to this view's children.
        view.setWindowInsetsAnimationCallback(new WindowInsetsAnimation.Callback(WindowInsetsAnimation.Callback.DISPATCH_MODE_STOP) {
            @Override
            public WindowInsets onProgress(WindowInsets insets, List<WindowInsetsAnimation> runningAnimations) {
                // The caller's result is unwrapped and returned to the platform as the insets for
                // this frame.
                return callback.onProgress(WindowInsetsCompat.toWindowInsetsCompat(insets, view)).toWindowInsets();
            }

            @Override
            public void onEnd(WindowInsetsAnimation animation) {
                callback.onEnd();
            }
        });
    }

    /**
     * Subclasses get each frame. onProgress must return non-null, because its result is unwrapped
     * at once.
     */
    public abstract static class Callback {
        public abstract WindowInsetsCompat onProgress(WindowInsetsCompat insets);

        /**
         * Empty default, so callers override it only when they need the end event.
         */
        public void onEnd() {
        }
    }
}

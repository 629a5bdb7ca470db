/*
 * Overlays an ad view on an activity's content area from the main thread, sized and placed by an
 * optional XJAdPosition.
 */
package com.calvira.sdk.base.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 广告视图工具
 */
public class CommentUtil {

    /**
     * 把广告视图按 position 的位置和大小加到 activity 的内容区域之上（在主线程执行）
     */
    public static void showInActivity(final Activity activity, final View view, final XJAdPosition position) {
        if (activity == null || view == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup content = activity.findViewById(android.R.id.content);
                if (content == null) {
                    return;
                }
                // Defaults are full width, wrapped height and centred; only a positive size or a
                // non-null gravity replaces them, so width 0 and height 150 give a full-width, 150
                // px high, centred view.
                int width = ViewGroup.LayoutParams.MATCH_PARENT;
                int height = ViewGroup.LayoutParams.WRAP_CONTENT;
                XJAdGravity gravity = XJAdGravity.AD_BANNER_GRAVITY_MIDDLE;
                if (position != null) {
                    if (position.width > 0) {
                        width = position.width;
                    }
                    if (position.height > 0) {
                        height = position.height;
                    }
                    if (position.gravity != null) {
                        gravity = position.gravity;
                    }
                }
                // The view stays on top of the content until something removes it.
                content.addView(view, new FrameLayout.LayoutParams(width, height, gravity.getGravity()));
            }
        });
    }
}

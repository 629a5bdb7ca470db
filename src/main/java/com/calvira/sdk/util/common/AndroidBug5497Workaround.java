/*
 * Listens for layout changes of the first child of the activity's content view. When the keyboard
 * seems open, it sets that child's height to the visible window height; otherwise it sets it back
 * to MATCH_PARENT. The registered listener keeps the instance alive, so assistActivity returns
 * nothing to hold on to. It should be called after setContentView, since before that there is no
 * child and nothing is attached.
 */
package com.calvira.sdk.util.common;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 全屏页面弹出软键盘时 adjustResize 不生效（Android bug 5497）：按可见区域调整内容高度
 */
public class AndroidBug5497Workaround {
    private final View childOfContent;
    private final ViewGroup.LayoutParams layoutParams;
    /**
     * Starts at 0, so the first layout pass always triggers a resize.
     */
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        if (activity != null) {
            new AndroidBug5497Workaround(activity);
        }
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        childOfContent = content.getChildAt(0);
        layoutParams = childOfContent == null ? null : childOfContent.getLayoutParams();
        if (childOfContent != null) {
            childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    resizeChild();
                }
            });
        }
    }

    private void resizeChild() {
        Rect r = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom - r.top;
        // Skips work when the visible height has not changed, which also stops requestLayout from
        // retriggering this listener endlessly.
        if (usableHeightNow != usableHeightPrevious) {
            int fullHeight = childOfContent.getRootView().getHeight();
            int keyboardHeight = fullHeight - usableHeightNow;
            // 高度差超过四分之一屏视为键盘弹出
            layoutParams.height = keyboardHeight > fullHeight / 4 ? fullHeight - keyboardHeight : ViewGroup.LayoutParams.MATCH_PARENT;
            childOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}

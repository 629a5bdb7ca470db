/*
 * Wraps a platform WindowInsets, optionally with the root view's insets and size.
 * toWindowInsetsCompat builds the wrapper and, for an attached view, fills the root data through
 * Api21ReflectionHolder. isVisible and getInsets ask the platform only on API 30+ and give false
 * and Insets.NONE below. Equality and hash follow the wrapped insets alone.
 */
package com.bytedance.ttgame.tob.common.host.framework.compat;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import java.util.Objects;

/**
 * Wrapper of the platform's WindowInsets; the typed queries need API 30 and answer "none" below.
 */
public class WindowInsetsCompat {
    /**
     * Never null: one factory path checks it with requireNonNull and the other checks it before
     * constructing.
     */
    private final WindowInsets mInsets;
    /**
     * Root window insets of the view's hierarchy. Null when no attached view was given; a root
     * wrapper points to itself.
     */
    private WindowInsetsCompat mRootWindowInsets;
    /**
     * Size of the root view as 0, 0, width, height; stays empty when no root view was copied.
     */
    private final Rect mRootViewBounds = new Rect();

    private WindowInsetsCompat(WindowInsets insets) {
        mInsets = insets;
    }

    public static WindowInsetsCompat toWindowInsetsCompat(WindowInsets insets) {
        return toWindowInsetsCompat(insets, null);
    }

    public static WindowInsetsCompat toWindowInsetsCompat(WindowInsets insets, View view) {
        // Null insets throw NullPointerException here instead of producing an empty wrapper.
        WindowInsetsCompat compat = new WindowInsetsCompat(Objects.requireNonNull(insets));
        // A detached view has no root insets, so root data is taken only when the view is
        // attached.
        if (view != null && view.isAttachedToWindow()) {
            compat.setRootWindowInsets(Api21ReflectionHolder.getRootWindowInsets(view));
            compat.copyRootViewBounds(view.getRootView());
        }
        return compat;
    }

    public void setRootWindowInsets(WindowInsetsCompat rootWindowInsets) {
        mRootWindowInsets = rootWindowInsets;
    }

    public void copyRootViewBounds(View rootView) {
        if (rootView != null) {
            // The origin is always 0,0; only the width and height are kept.
            mRootViewBounds.set(0, 0, rootView.getWidth(), rootView.getHeight());
        }
    }

    public WindowInsets toWindowInsets() {
        return mInsets;
    }

    public boolean isVisible(int typeMask) {
        // Below API 30 this returns false even when the bars are showing.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && mInsets.isVisible(typeMask);
    }

    public Insets getInsets(int typeMask) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return Insets.NONE;
        }
        // The mask goes to the platform unchanged, so Type's values carry straight through.
        android.graphics.Insets i = mInsets.getInsets(typeMask);
        return Insets.of(i.left, i.top, i.right, i.bottom);
    }

    @Override
    public boolean equals(Object o) {
        // Root insets and bounds are ignored, so wrappers of the same insets taken from different
        // views are equal.
        return o instanceof WindowInsetsCompat && Objects.equals(mInsets, ((WindowInsetsCompat) o).mInsets);
    }

    @Override
    public int hashCode() {
        // Hashes only the wrapped insets, to match equals.
        return mInsets.hashCode();
    }

    /**
     * Masks with the platform's values (WindowInsets.Type).
     */
    public static final class Type {
        public static int statusBars() {
            return 1;
        }

        public static int navigationBars() {
            return 1 << 1;
        }

        public static int captionBar() {
            return 1 << 2;
        }

        public static int ime() {
            return 1 << 3;
        }

        public static int systemBars() {
            // 1 | 2 | 4 gives 7; ime is not included.
            return statusBars() | navigationBars() | captionBar();
        }
    }

    public static class Api21ReflectionHolder {
        public static WindowInsetsCompat getRootWindowInsets(View v) {
            // Null when the view is not attached, and then no wrapper is made.
            WindowInsets root = v.getRootWindowInsets();
            if (root == null) {
                return null;
            }
            WindowInsetsCompat compat = new WindowInsetsCompat(root);
            // The root wrapper refers to itself as its own root.
            compat.setRootWindowInsets(compat);
            compat.copyRootViewBounds(v.getRootView());
            return compat;
        }
    }
}

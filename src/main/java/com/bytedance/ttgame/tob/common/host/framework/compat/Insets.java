/*
 * Immutable holder of four pixel edges, built by the constructor or by of.
 */
package com.bytedance.ttgame.tob.common.host.framework.compat;

/**
 * Four edges in px.
 */
public final class Insets {
    /**
     * Shared all-zero value, returned when insets cannot be queried.
     */
    public static final Insets NONE = new Insets(0, 0, 0, 0);

    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public Insets(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Always allocates, even for all zeros; it does not reuse NONE.
     */
    public static Insets of(int left, int top, int right, int bottom) {
        return new Insets(left, top, right, bottom);
    }
}

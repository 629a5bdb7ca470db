/*
 * FrameLayout whose children are clipped to its bounds with the two left corners rounded, using
 * the radius ScreenUtil.dip2px returns for cornerRadius. The clip path is rebuilt on every
 * dispatchDraw, so it follows size changes.
 */
package com.calvira.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.calvira.sdk.resource.ProxyContextImpl;
import com.calvira.sdk.util.common.ScreenUtil;

/**
 * 左侧两角为圆角的FrameLayout
 */
public class BannerLayout extends FrameLayout {

    public BannerLayout(Context context) {
        this(context, null);
    }

    private int cornerRadius = 10;
    private RectF bounds;
    private Path clipPath;

    public BannerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerLayout(Context context, AttributeSet attrs, int defStyle) {
        // A ProxyContextImpl is replaced by its base context before it reaches the superclass.
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs,
                defStyle);
        bounds = new RectF();
        clipPath = new Path();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();

        bounds.left = 0;
        bounds.top = 0;
        bounds.right = w;
        bounds.bottom = h;

        // addRoundRect reads x/y radius pairs in the order top-left, top-right, bottom-right,
        // bottom-left, so only the first and last pairs are rounded, which round the left side.
        float[] radius = { ScreenUtil.dip2px(getContext(),cornerRadius), ScreenUtil.dip2px(getContext(),cornerRadius), 0, 0, 0, 0,
                ScreenUtil.dip2px(getContext(),cornerRadius), ScreenUtil.dip2px(getContext(),cornerRadius) };
        // 清空path，防止重绘时产生重叠
        clipPath.reset();
        // 将裁剪区域添加路径
        clipPath.addRoundRect(bounds, radius, Path.Direction.CCW);
        // 指定裁剪区域
        canvas.clipPath(clipPath);

        // The clip is set before the children draw; the layout's own background is drawn earlier,
        // in draw, so it is not clipped.
        super.dispatchDraw(canvas);
    }

}

/*
 * Base for a view added straight to the WindowManager that follows the user's finger. Subclasses
 * supply the content through createContentView, record touch coordinates in the protected fields
 * and call updatePosition to move the window. setParams must come before updatePosition, which
 * writes into layoutParams. getWindowY turns raw screen Y into window Y by removing the status bar
 * height unless the SDK runs full screen.
 */
package com.calvira.sdk.floatview.base;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.calvira.sdk.constant.SdkConstants;

import java.lang.reflect.Field;

/**
 * 功能：浮窗基类
 */
public abstract class BaseFloatingView extends RelativeLayout {

    protected View.OnClickListener clickListener;

    protected float touchOffsetX;//触摸焦点相对自身（浮窗）的X偏移量
    protected float touchOffsetY;//触摸焦点相对自身（浮窗）的Y偏移量
    protected float downRawX;//手指按下时的X坐标
    protected float downRawY;//手指按下时的Y坐标
    protected float currentRawX;//手指移动的时候的X坐标
    protected float currentRawY;//手指移动的时候的Y坐标

    protected WindowManager windowManager;
    protected WindowManager.LayoutParams layoutParams;
    /**
     * Static cache shared by all instances. A value of 0 means not read yet, so a failed lookup is
     * retried on the next call.
     */
    protected static int statusBarHeight;
    protected Context context;

    public BaseFloatingView(Context context) {
        super(context);
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // Called from this constructor before any subclass field initializers run, so
        // implementations must not rely on their own fields.
        View view = createContentView(inflater);
        addView(view);
    }

    private int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    protected float getWindowY(MotionEvent event) {
        if (SdkConstants.fullScreen) {
            return event.getRawY();
        } else {
            return event.getRawY() - getStatusBarHeight();
        }
    }

    /**
     * 创建浮窗view
     *
     * @param layoutInflater 布局加载者
     * @return 浮窗view
     */
    public abstract View createContentView(LayoutInflater layoutInflater);

    /**
     * 设置布局参数
     *
     * @param layoutParams 浮窗布局参数
     */
    public void setParams(WindowManager.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    protected void updatePosition() {
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // The top-left corner is the finger position minus the grab offset. A finger at (300, 500)
        // grabbed at (20, 40) puts the window at (280, 460).
        int initialX = (int) (currentRawX - touchOffsetX);
        int initialY = (int) (currentRawY - touchOffsetY);
        layoutParams.x = initialX;
        layoutParams.y = initialY;
        // 关键代码，必须有，否则不会动
        if (getParent() != null)
            windowManager.updateViewLayout(this, layoutParams);
    }

}

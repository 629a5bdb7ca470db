/*
 * ImageView subclass with the three standard view constructors.
 */
package com.calvira.sdk.widget.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * SDK 图片控件基类；setCustomImageResource 直接走 ImageView 的资源设置，供子类覆写 setImageResource 时调用
 */
public class XJImageView extends ImageView {

    public XJImageView(Context context) {
        super(context);
    }

    public XJImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XJImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Calls ImageView's setImageResource directly, bypassing any override of setImageResource in
     * subclasses, so a subclass override can call this without recursing into itself.
     */
    public void setCustomImageResource(int resId) {
        super.setImageResource(resId);
    }
}

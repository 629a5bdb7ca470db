/*
 * Button whose background is replaced, after each constructor's super call, by the border drawable
 * PlatformResourceHelper supplies for the context, so a background given in XML attributes is
 * overridden. All three constructors go through applyBackground.
 */
package com.calvira.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.calvira.sdk.resource.PlatformResourceHelper;

/**
 * actionButton
 */
public class XJActionButton extends Button {

    public XJActionButton(Context context) {
        super(context);
        applyBackground(context);
    }

    /**
     * 设置背景
     * @param context context
     */
    private void applyBackground(Context context) {
        setBackground(PlatformResourceHelper.getInstance().getBorderDrawable(context));
    }

    public XJActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyBackground(context);
    }

    public XJActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyBackground(context);
    }

}

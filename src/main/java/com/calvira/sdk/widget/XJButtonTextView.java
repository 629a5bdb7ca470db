/*
 * Button that, in every constructor after super returns, takes its background from
 * PlatformResourceHelper's border drawable and its text color from ReflectResource's
 * "button_text_color" entry. Both values therefore override any background or text color given in
 * XML attributes.
 */
package com.calvira.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.calvira.sdk.resource.PlatformResourceHelper;
import com.calvira.sdk.resource.ReflectResource;

/**
 * xj按钮文本视图
 */
public class XJButtonTextView extends Button {

    public XJButtonTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyle(context);
    }

    /**
     * 设置样式
     * @param context context
     */
    private void applyStyle(Context context) {
        setBackground(PlatformResourceHelper.getInstance().getBorderDrawable(context));
        setTextColor(ReflectResource.getInstance(context).getColor("button_text_color"));
    }

    public XJButtonTextView(Context context) {
        super(context);
        applyStyle(context);
    }

    public XJButtonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle(context);
    }
}

/*
 * Abstract floating view that also listens for system UI visibility changes; its protected
 * constructor passes null as the context to BaseFloatingView.
 */
package com.calvira.sdk.function.floatview;

import android.view.View;

import com.calvira.sdk.floatview.base.BaseFloatingView;

public abstract class CalviRaHideAreaFloatView extends BaseFloatingView implements View.OnSystemUiVisibilityChangeListener {
    
    /**
     * 构造函数
     */
    protected CalviRaHideAreaFloatView() {
        super(null); // 传递null作为context
    }
}

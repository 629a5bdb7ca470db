/*
 * Full-screen, titleless, translucent dialog fragment that builds its content from a named layout
 * resource, injects its views, and then calls initData before initView.
 */
package com.calvira.sdk.function.base;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvira.sdk.resource.ReflectResource;

/**
 * 全屏弹窗片段基类：加载布局、注入 @Inject 控件，然后依次调用 initData、initView
 */
public abstract class FullScreenFragmentDialog extends DialogFragment {

    protected View rootView;

    protected abstract String getLayoutName();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate because a DialogFragment's style must be chosen before its dialog is
        // created.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = ReflectResource.getInstance(getActivity()).getLayoutView(getLayoutName());
        ReflectResource.getInstance(getActivity()).inject(rootView, this);
        initData();
        initView();
        return rootView;
    }
}

/*
 * Shows a success page with a title and a message. newInstance stores both strings in the
 * arguments bundle, and initView copies them into the toolbar and the tip text. The operate button
 * finishes the activity at the top of ActivityStackManager.
 */
package com.calvira.sdk.function.usercenter.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calvira.sdk.function.base.FullScreenFragmentDialog;
import com.calvira.sdk.function.usercenter.view.XjToolbarView;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.resource.Inject;

public class XJOperateSucFragment extends FullScreenFragmentDialog {

    @Inject("tv_operate")
    TextView tvOperate;
    @Inject("tool_bar")
    XjToolbarView toolbar;
    @Inject("tv_suc_tip")
    TextView tvTip;


    public static XJOperateSucFragment newInstance(String title, String contentTip) {
        XJOperateSucFragment fragment = new XJOperateSucFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", contentTip);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getLayoutName() {
        return "fragment_xj_operate_suc";
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        // Without arguments, the toolbar and tip keep their layout defaults.
        if (bundle == null) {
            return;
        }
        String title = bundle.getString("title");
        String content = bundle.getString("content");
        toolbar.setTitle(title);
        toolbar.setChangeStyle(false);
        tvTip.setText(content);
    }

    @Override
    protected void initData() {
        tvOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This finishes the activity on top of the stack rather than dismissing only this
                // dialog.
                ActivityStackManager.getInstance().getActivity().finish();
            }
        });
    }
}

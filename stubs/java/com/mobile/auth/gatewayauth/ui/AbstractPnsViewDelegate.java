// Stand-in for Aliyun number auth's com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate:
// gets the view inflated from an AuthRegisterXmlConfig layout.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    private View rootView;

    public void attach(View view) {
        this.rootView = view;
        onViewCreated(view);
    }

    public abstract void onViewCreated(View view);

    public View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }
}

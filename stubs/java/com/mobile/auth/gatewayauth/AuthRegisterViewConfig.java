// Stand-in for Aliyun number auth's com.mobile.auth.gatewayauth.AuthRegisterViewConfig:
// a view the app adds to the auth page.
package com.mobile.auth.gatewayauth;

import android.view.View;

public class AuthRegisterViewConfig {
    final int rootViewId;
    final View view;

    private AuthRegisterViewConfig(Builder builder) {
        this.rootViewId = builder.rootViewId;
        this.view = builder.view;
    }

    public static class Builder {
        private int rootViewId;
        private View view;

        public Builder setRootViewId(int rootViewId) {
            this.rootViewId = rootViewId;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public AuthRegisterViewConfig build() {
            return new AuthRegisterViewConfig(this);
        }
    }
}

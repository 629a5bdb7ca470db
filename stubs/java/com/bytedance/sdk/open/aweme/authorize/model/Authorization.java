// Stand-in for the Douyin open SDK's com.bytedance.sdk.open.aweme.authorize.model.Authorization:
// the sign-in request (scope, entry activity) and its answer (auth code, granted scopes); type 2.
package com.bytedance.sdk.open.aweme.authorize.model;

import android.os.Bundle;

import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public final class Authorization {
    public static final int TYPE = 2;

    private Authorization() {
    }

    public static class Request extends BaseReq {
        public String scope;
        public String state;

        @Override
        public int getType() {
            return TYPE;
        }
    }

    public static class Response extends BaseResp {
        public String authCode;
        public String state;
        public String grantedPermissions;

        @Override
        public int getType() {
            return TYPE;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString("_douyin_auth_code", authCode);
            bundle.putString("_douyin_auth_state", state);
            bundle.putString("_douyin_auth_granted", grantedPermissions);
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            authCode = bundle.getString("_douyin_auth_code");
            state = bundle.getString("_douyin_auth_state");
            grantedPermissions = bundle.getString("_douyin_auth_granted");
        }
    }
}

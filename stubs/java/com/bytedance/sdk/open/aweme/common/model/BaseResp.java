// Stand-in for the Douyin open SDK's com.bytedance.sdk.open.aweme.common.model.BaseResp:
// the answer an entry activity gets through DouYinOpenApi.handleIntent (0 = ok, -2 = cancelled).
package com.bytedance.sdk.open.aweme.common.model;

import android.os.Bundle;

public abstract class BaseResp {
    public static final String KEY_TYPE = "_douyin_resp_type";

    public int errorCode;
    public String errorMsg;

    public abstract int getType();

    public boolean isSuccess() {
        return errorCode == 0;
    }

    public boolean isCancel() {
        return errorCode == -2;
    }

    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_TYPE, getType());
        bundle.putInt("_douyin_resp_error_code", errorCode);
        bundle.putString("_douyin_resp_error_msg", errorMsg);
    }

    public void fromBundle(Bundle bundle) {
        errorCode = bundle.getInt("_douyin_resp_error_code");
        errorMsg = bundle.getString("_douyin_resp_error_msg");
    }
}

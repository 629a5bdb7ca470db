// Stand-in for Aliyun number auth's com.mobile.auth.gatewayauth.ActivityResultListener.
package com.mobile.auth.gatewayauth;

import android.content.Intent;

public interface ActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}

/*
 * Web page that takes its address from the server config's customerService instead of an intent
 * extra.
 */
package com.calvira.sdk.activity;

import com.calvira.sdk.constant.SdkConstants;

/**
 * 客服页面：网页页面，地址为服务端配置的 customerService
 */
public class CustomServiceActivity extends XJWebViewActivity {

    @Override
    protected void initViews() {
        url = SdkConstants.config != null ? SdkConstants.config.customerService : null;
    }
}

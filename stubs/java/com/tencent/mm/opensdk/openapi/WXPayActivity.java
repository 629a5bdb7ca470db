// Stand-in for WeChat's own pay screen (in the WeChat app), which a cashier's weixin:// pay link opens. No payment
// service here: it shows the link it was opened with and pays nothing; Back returns to the app.
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class WXPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("微信支付：本地测试环境不能付款\n" + getIntent().getData());
        setContentView(text);
    }
}

// Stand-in for TapTap's authorization screen, which TapTapLogin.loginWithScopes opens: "授权登录"
// signs in (TapTapLogin answers onSuccess), Back answers onCancel.
package com.taptap.sdk.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class TapTapAuthActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button authorize = new Button(this);
        authorize.setText("授权登录");
        authorize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                TapTapLogin.answer(TapTapAuthActivity.this, true);
            }
        });
        setContentView(authorize);
    }

    @Override
    public void onBackPressed() {
        finish();
        TapTapLogin.answer(this, false);
    }
}

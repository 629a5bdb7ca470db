// Stand-in for Aliyun number auth's com.mobile.auth.gatewayauth.LoginAuthActivity: a plain
// one-tap auth page built from the app's registered layout and views, a number line, the privacy
// checkbox and the login button; it reports the click codes the app listens for
// (700000 back, 700002 login button, 700003 checkbox, 700011 back handed to the app).
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LoginAuthActivity extends Activity {
    private PhoneNumberAuthHelper helper;
    private CheckBox privacyBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = PhoneNumberAuthHelper.current();
        if (helper == null) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        for (AuthRegisterXmlConfig xml : helper.xmlConfigs) {
            FrameLayout holder = new FrameLayout(this);
            View view = LayoutInflater.from(this).inflate(xml.layoutId, holder, true);
            root.addView(holder);
            if (xml.delegate != null) {
                xml.delegate.attach(view);
            }
        }

        TextView number = new TextView(this);
        // The real page shows a carrier-masked phone number here; this stub always shows the same
        // fixed run of asterisks.
        number.setText("***********");
        root.addView(number);

        Object btnText = config("LogBtnText", 0);
        Button login = new Button(this);
        login.setText(btnText == null ? "Login" : String.valueOf(btnText));
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.click("700002", LoginAuthActivity.this, "{}");
                if (!privacyBox.isChecked()) {
                    // The privacy alert is accepted for the user, as with auto-login after it.
                    privacyBox.setChecked(true);
                }
                helper.deliverToken();
            }
        });
        root.addView(login);

        privacyBox = new CheckBox(this);
        StringBuilder privacy = new StringBuilder();
        appendText(privacy, config("PrivacyBefore", 0));
        appendText(privacy, config("AppPrivacyOne", 0));
        appendText(privacy, config("AppPrivacyTwo", 0));
        privacyBox.setText(privacy.toString());
        privacyBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                helper.click("700003", LoginAuthActivity.this, "{\"isChecked\":" + isChecked + "}");
            }
        });
        root.addView(privacyBox);

        for (AuthRegisterViewConfig viewConfig : helper.viewConfigs.values()) {
            View view = viewConfig.view;
            if (view == null) {
                continue;
            }
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            root.addView(view);
        }
        setContentView(root);
        helper.onPageShown(this);
    }

    private Object config(String name, int index) {
        return helper.uiConfig == null ? null : helper.uiConfig.get(name, index);
    }

    private static void appendText(StringBuilder sb, Object text) {
        if (text != null) {
            sb.append(text);
        }
    }

    @Override
    public void onBackPressed() {
        if (helper != null && helper.returnBackToApp) {
            helper.click("700011", this, "{}");
            return;
        }
        if (helper != null) {
            helper.click("700000", this, "{}");
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (helper != null && helper.activityResultListener != null) {
            helper.activityResultListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        if (helper != null) {
            helper.onPageGone(this);
        }
        super.onDestroy();
    }
}

/*
 * Shows a request's failure details as plain text: each known extra of the launching intent
 * becomes one "key: value" line in a selectable, scrolling text view built in code.
 */
package com.bytedance.ttgame.tob.common.host.main.debug;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Debug screen of a request that failed or answered with a business error code.
 */
public class InterceptorActivity extends Activity {
    private static final String[] KEYS = {"path", "status_code", "code", "msg", "logid"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder();
        Bundle extras = getIntent() == null ? null : getIntent().getExtras();
        // Keys print in KEYS order and a missing or null extra is skipped, so an intent with only
        // code and msg gives two lines.
        for (String key : KEYS) {
            Object value = extras == null ? null : extras.get(key);
            if (value != null) {
                text.append(key).append(": ").append(value).append('\n');
            }
        }
        TextView tv = new TextView(this);
        tv.setTextIsSelectable(true);
        tv.setText(text);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(tv);
        setContentView(scrollView);
    }
}

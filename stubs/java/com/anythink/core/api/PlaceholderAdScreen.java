// Part of the TopOn stand-in (no such class in the real SDK): the full-screen placeholder a
// rewarded or interstitial ad shows, a plain label with a close button (id android:id/closeButton). It "plays" for
// PLAY_MILLIS; onEnd runs only if it was still open then, onClose when it is closed.
package com.anythink.core.api;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PlaceholderAdScreen {
    public static final long PLAY_MILLIS = 5000;

    public static void show(Activity activity, String label, final Runnable onClick, final Runnable onEnd,
                            final Runnable onClose) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.DKGRAY);
        TextView text = new TextView(activity);
        text.setText(label);
        text.setTextColor(Color.WHITE);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.run();
            }
        });
        root.addView(text);
        Button close = new Button(activity);
        close.setText("Close");
        close.setId(android.R.id.closeButton);
        root.addView(close);
        dialog.setContentView(root);
        dialog.setCancelable(false);
        final boolean[] state = new boolean[2]; // [0] ended, [1] closed
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!state[1]) {
                    state[0] = true;
                    onEnd.run();
                }
            }
        }, PLAY_MILLIS);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state[1]) {
                    return;
                }
                state[1] = true;
                dialog.dismiss();
                onClose.run();
            }
        });
        dialog.show();
    }
}

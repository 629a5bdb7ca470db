/*
 * A TextView that runs a 60-second countdown on the main looper. startCountDown disables the view,
 * applies the running style when a running drawable is set, and posts the ticker every second. The
 * ticker decrements remaining and, at zero, calls stopCountDown, which re-enables the view,
 * applies the end style and shows the finish text. Detaching from the window cancels pending
 * ticks.
 */
package com.calvira.sdk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 验证码倒计时按钮：startCountDown 后每秒显示剩余秒数，结束后恢复可点并显示 loadingOverText
 */
public class TimeTextView extends TextView {
    private static final int COUNT_SECONDS = 60;
    private int runTextColor;
    private Drawable runDrawable;
    private int endTextColor;
    private Drawable endDrawable;
    private String loadingOverText = "";
    private String loadingText = "";
    private int remaining;
    private boolean counting;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Shows 60 at start, then 59 down to 1 a second apart. The tick that takes remaining from 1 to
     * 0 ends the countdown, about 60 seconds after the start.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            remaining--;
            if (remaining <= 0) {
                stopCountDown();
            } else {
                setText(remaining + loadingText);
                handler.postDelayed(this, 1000);
            }
        }
    };

    public TimeTextView(Context context) {
        super(context);
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRunTextColor(int runTextColor) {
        this.runTextColor = runTextColor;
    }

    public void setRunDrawable(Drawable runDrawable) {
        this.runDrawable = runDrawable;
    }

    public void setEndTextColor(int endTextColor) {
        this.endTextColor = endTextColor;
    }

    public void setEndDrawable(Drawable endDrawable) {
        this.endDrawable = endDrawable;
    }

    public void setLoadingOverText(String loadingOverText) {
        this.loadingOverText = loadingOverText;
    }

    /**
     * 倒计时中秒数后的文字，如 "s"
     */
    public void setLoadingText(String loadingText) {
        this.loadingText = loadingText;
    }

    public boolean isCounting() {
        return counting;
    }

    public void startCountDown() {
        // Dropping any pending tick first means a restart never leaves two tickers decrementing
        // the same counter.
        handler.removeCallbacks(ticker);
        counting = true;
        remaining = COUNT_SECONDS;
        setEnabled(false);
        // The text color changes only together with the drawable, so a color set without a
        // drawable is not applied.
        if (runDrawable != null) {
            setBackground(runDrawable);
            setTextColor(runTextColor);
        }
        setText(remaining + loadingText);
        handler.postDelayed(ticker, 1000);
    }

    private void stopCountDown() {
        handler.removeCallbacks(ticker);
        counting = false;
        setEnabled(true);
        if (endDrawable != null) {
            setBackground(endDrawable);
            setTextColor(endTextColor);
        }
        setText(loadingOverText);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops ticks from reaching a detached view; the enabled state and text are left as they
        // were.
        handler.removeCallbacks(ticker);
        counting = false;
        super.onDetachedFromWindow();
    }
}

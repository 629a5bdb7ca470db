/*
 * Runs TimeTextView's sixty-second countdown on Robolectric's main looper. Starting it disables
 * the view and shows the remaining seconds followed by the loading text, each second that passes
 * lowers the number, and at the end the view is enabled again with the over text and the end
 * drawable.
 */
package com.calvira.sdk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TimeTextViewTest {

    @Test
    public void countdownRunsSixtySecondsThenRestoresTheButton() {
        TimeTextView view = new TimeTextView(RuntimeEnvironment.getApplication());
        ColorDrawable end = new ColorDrawable(0xFF2F7BEF);
        view.setRunDrawable(new ColorDrawable(0xFF9E9E9E));
        view.setEndDrawable(end);
        view.setLoadingText("s");
        view.setLoadingOverText("重新获取");

        view.startCountDown();
        assertTrue(view.isCounting());
        assertFalse(view.isEnabled());
        // The remaining 60 seconds followed by the loading text "s".
        assertEquals("60s", view.getText().toString());

        // idleFor moves the paused main looper's clock forward and runs the ticks that fall due,
        // so one second leaves 59.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59s", view.getText().toString());

        // Another 59 seconds makes 60 in total, so the countdown is over and the button is
        // restored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertFalse(view.isCounting());
        assertTrue(view.isEnabled());
        assertEquals("重新获取", view.getText().toString());
        assertEquals(end, view.getBackground());
    }
}

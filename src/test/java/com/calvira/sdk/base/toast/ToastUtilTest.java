/*
 * Shows that ToastUtil.showToast can be called off the main thread: the worker only queues the
 * toast, and it appears once the main looper is drained, with the given text and
 * Toast.LENGTH_SHORT.
 */
package com.calvira.sdk.base.toast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
// MyApplication is not in the build yet (README, "Not yet in the build")
@Config(application = android.app.Application.class)
public class ToastUtilTest {

    @Test
    public void toastFromAWorkerThreadIsShownOnTheMainThread() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast("网络错误", context);
            }
        });
        worker.start();
        // join ensures the worker has queued the toast before the main looper is idled; idle then
        // runs it so ShadowToast can read it.
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }
}

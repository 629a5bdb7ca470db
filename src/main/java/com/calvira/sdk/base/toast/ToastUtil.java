/*
 * Shows toasts from any thread. On the main thread it shows them directly; otherwise it posts the
 * show to a main-looper handler.
 */
package com.calvira.sdk.base.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toast 工具，可在任意线程调用，统一切到主线程显示
 */
public class ToastUtil {

    /**
     * Created once on the main looper, so posts from background threads run on the UI thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void showToast(String msg, Context context) {
        // The argument order differs from the three-argument overload: message first, then
        // context. This overload always uses a short duration.
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * @param duration Toast.LENGTH_SHORT 或 Toast.LENGTH_LONG
     */
    public static void showToast(final Context context, final String msg, final int duration) {
        // 没有上下文或内容为空时不显示
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // Comparing loopers picks the direct path only when the caller is already on the main
        // thread. Every other thread goes through MAIN_HANDLER.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, duration).show();
        } else {
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, duration).show();
                }
            });
        }
    }
}

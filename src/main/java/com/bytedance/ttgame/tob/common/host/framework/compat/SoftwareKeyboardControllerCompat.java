/*
 * Shows or hides the input method for one view. On API 30 and up it goes through the view's
 * WindowInsetsController with the IME inset type. Below that, or when no controller is found, it
 * falls back to InputMethodManager.
 */
package com.bytedance.ttgame.tob.common.host.framework.compat;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard for a view.
 */
public class SoftwareKeyboardControllerCompat {
    private final View mView;

    public SoftwareKeyboardControllerCompat(View view) {
        mView = view;
    }

    public void show() {
        WindowInsetsController controller = controller();
        if (controller != null) {
            controller.show(WindowInsets.Type.ime());
            return;
        }
        // The fallback needs the view focused, because showSoftInput acts on the focused view.
        mView.requestFocus();
        InputMethodManager imm = (InputMethodManager) mView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(mView, 0);
        }
    }

    public void hide() {
        WindowInsetsController controller = controller();
        if (controller != null) {
            controller.hide(WindowInsets.Type.ime());
            return;
        }
        // Hides by the view's window token, so the view need not hold focus itself.
        InputMethodManager imm = (InputMethodManager) mView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
        }
    }

    private WindowInsetsController controller() {
        // Null below API 30; the platform may also return null for a view not attached to a
        // window, which sends the call to the fallback.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? mView.getWindowInsetsController() : null;
    }
}

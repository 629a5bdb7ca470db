/*
 * Shows, hides and queries the soft keyboard of an activity through compat wrappers. Show and hide
 * act on the focused view, while visibility and height read the IME inset from the decor view's
 * root window insets. A null activity, window or insets makes show and hide do nothing, and makes
 * the queries return false or 0.
 */
package com.bytedance.ttgame.tob.common.host.framework.util

import android.app.Activity
import com.bytedance.ttgame.tob.common.host.framework.compat.SoftwareKeyboardControllerCompat
import com.bytedance.ttgame.tob.common.host.framework.compat.ViewCompat
import com.bytedance.ttgame.tob.common.host.framework.compat.WindowInsetsCompat

object KeyboardUtils {

    fun showKeyboard(activity: Activity?) {
        // With nothing focused, the decor view is used so the keyboard controller still has a view
        // to attach to.
        val focusView = activity?.currentFocus ?: activity?.window?.decorView
        focusView?.let {
            SoftwareKeyboardControllerCompat(it).show()
        }
    }

    fun hideKeyboard(activity: Activity?) {
        val focusView = activity?.currentFocus ?: activity?.window?.decorView
        focusView?.let {
            SoftwareKeyboardControllerCompat(it).hide()
        }
    }

    fun isKeyboardShow(activity: Activity?): Boolean {
        val decorView = activity?.window?.decorView ?: return false
        return ViewCompat.getRootWindowInsets(decorView)?.isVisible(WindowInsetsCompat.Type.ime()) == true
    }

    fun getKeyboardHeight(activity: Activity?): Int {
        val decorView = activity?.window?.decorView ?: return 0
        val insets = ViewCompat.getRootWindowInsets(decorView)
        // The height is reported only while the IME is visible, so a hidden keyboard always yields
        // 0.
        if (insets?.isVisible(WindowInsetsCompat.Type.ime()) == true) {
            return insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
        }
        return 0
    }
}

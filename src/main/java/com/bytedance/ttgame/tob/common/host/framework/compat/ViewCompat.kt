/*
 * Wraps the View window-insets APIs so that failures from the underlying calls are swallowed and
 * the caller gets null or nothing back. Root insets are read through Api23Impl, which converts the
 * platform insets and attaches the root view's bounds. Api21Impl installs an apply-insets listener
 * that converts platform insets to WindowInsetsCompat. Below API 30, that listener also forwards
 * each dispatch to a callback stored in a view tag and requests insets again afterwards. View tags
 * resolved at runtime through DynamicR decide which listener the view keeps.
 */
package com.bytedance.ttgame.tob.common.host.framework.compat

import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.WindowInsets
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR

object ViewCompat {
    fun getRootWindowInsets(view: View): WindowInsetsCompat? {
        return try {
            // Any Throwable from the lookup or conversion yields null instead of propagating.
            Api23Impl.getRootWindowInsets(view) } catch (e: Throwable) { null }
    }

    fun requestApplyInsets(view: View) {
        view.requestApplyInsets()
    }

    fun setOnApplyWindowInsetsListener(
        view: View,
        listener: OnApplyWindowInsetsListener?
    ) {
        try {
            // Throwables during installation are swallowed, so the view can be left without the
            // new listener and the caller is not told.
            Api21Impl.setOnApplyWindowInsetsListener(view, listener)
        } catch (e: Throwable) {}
    }

    fun setWindowInsetsAnimationCallback(
        view: View,
        callback: WindowInsetsAnimationCompat.Callback?
    ) {
        try { WindowInsetsAnimationCompat.setCallback(view, callback) } catch (e: Throwable) { }
    }

    object Api23Impl {
        fun getRootWindowInsets(v: View): WindowInsetsCompat? {
            val rootWindowInsets = v.rootWindowInsets ?: return null
            val insets = WindowInsetsCompat.toWindowInsetsCompat(rootWindowInsets)
            // The result is registered as its own root insets and given the root view's bounds
            // before it is returned.
            insets.setRootWindowInsets(insets)
            insets.copyRootViewBounds(v.rootView)
            return insets
        }
    }

    object Api21Impl {
        fun setOnApplyWindowInsetsListener(
            outerView: View,
            listener: OnApplyWindowInsetsListener?
        ) {
            val sdkInt = Build.VERSION.SDK_INT
            val unwrapped = listener?.let {
                object : View.OnApplyWindowInsetsListener {
                    /**
                     * Holds the last converted insets this wrapper dispatched, so a repeat
                     * dispatch can be detected below API 30.
                     */
                    var mLastInsets: WindowInsetsCompat? = null
                    override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
                        val compatInsets = WindowInsetsCompat.toWindowInsetsCompat(insets, view)
                        // Below API 30, the tagged animation callback sees every dispatch first.
                        // When the new insets equal mLastInsets, the listener's result is returned
                        // directly, skipping the update and the re-request below.
                        if (sdkInt < 30) {
                            // Dispatch Insets Animations to any Compat Insets Callbacks set on the View
                            callCompatInsetAnimationCallback(insets, outerView)

                            // Below API 30, keep track of the previous dispatch
                            if (compatInsets == mLastInsets) {
                                // If the previously dispatched instance is the same as the new one, we just
                                // call down
                                return listener.onApplyWindowInsets(view, compatInsets).toWindowInsets()!!
                            }
                        }
                        mLastInsets = compatInsets
                        val result = listener.onApplyWindowInsets(view, compatInsets)
                        return if (sdkInt >= 30) {
                            result.toWindowInsets()!!
                        } else {
                            // A changed dispatch requests insets again. An equal follow-up
                            // dispatch returns early above, so it does not request once more.
                            requestApplyInsets(view)
                            result.toWindowInsets()!!
                        }
                    }
                }
            }

            if (sdkInt < 30) {
                // Below API 30, the wrapper, or null when listener is null, is stored in this tag
                // even if the early return below stops it from being installed.
                outerView.setTag(DynamicR.getResId("osdk_framework_tag_on_apply_window_listener", "id"), unwrapped)
            }

            // When the compat dispatch tag holds any value, the view's current listener is left in
            // place.
            if (outerView.getTag(DynamicR.getResId("osdk_framework_tag_compat_insets_dispatch", "id")) != null) {
                // A compat insets dispatch listener is installed, don't override it
                return
            }
            if (unwrapped != null) {
                outerView.setOnApplyWindowInsetsListener(unwrapped)
            } else {
                // Try and find a pre-existing impl if there are no other listeners set
                val existingImpl =
                    outerView.getTag(DynamicR.getResId("osdk_framework_tag_window_insets_animation_callback", "id")) as? View.OnApplyWindowInsetsListener
                // With a null listener, whatever listener is stored under the animation-callback
                // tag is reinstalled. If there is none, the view's listener is cleared.
                outerView.setOnApplyWindowInsetsListener(existingImpl)
            }
        }

        fun computeSystemWindowInsets(
            view: View,
            insets: WindowInsetsCompat,
            outLocalInsets: Rect
        ): WindowInsetsCompat {
            // When the insets convert to platform WindowInsets, the view writes its local part
            // into outLocalInsets and the remainder is returned. Otherwise outLocalInsets is
            // emptied and the input is returned unchanged.
            insets.toWindowInsets()?.let {
                return WindowInsetsCompat.toWindowInsetsCompat(view.computeSystemWindowInsets(it, outLocalInsets), view)
            }
            outLocalInsets.setEmpty()
            return insets
        }

        fun getRootWindowInsets(v: View): WindowInsetsCompat? {
            return WindowInsetsCompat.Api21ReflectionHolder.getRootWindowInsets(v)
        }

        fun callCompatInsetAnimationCallback(insets: WindowInsets, view: View) {
            try {
                // Only a tag value that implements View.OnApplyWindowInsetsListener is called;
                // other values, and any Throwable from the call, are ignored.
                val callback = view.getTag(DynamicR.getResId("osdk_framework_tag_window_insets_animation_callback", "id")) as? View.OnApplyWindowInsetsListener
                callback?.onApplyWindowInsets(view, insets)
            } catch (e: Throwable) { }
        }
    }
}

/*
 * Wraps Dialog so that on create its window goes full screen and edge to edge with the system bars
 * hidden, show is handed to MainThreadUtils.runOnUiThread, and exceptions from show and dismiss
 * are swallowed. Each override first asks the Robust PatchProxy whether a patch handles the call,
 * and returns early if it does. The companion's getContentView returns the root of the dialog's
 * layout, which MoveableDialog translates.
 */
package com.bytedance.ttgame.tob.common.host.framework.widget.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.bytedance.ttgame.tob.common.host.framework.compat.WindowCompat
import com.bytedance.ttgame.tob.common.host.framework.compat.WindowInsetsCompat
import com.bytedance.ttgame.tob.common.host.framework.util.MainThreadUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

open class BaseDialog : Dialog {

    constructor(context: Context) : super(context)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(
        context,
        cancelable,
        cancelListener
    )

    override fun dismiss() {
        // A non-null proxy result means a patch took over the call, so the normal body is skipped.
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "d04c1791b589d0406a393d2d084d61ae") != null) {
            return
        }
        // Any Exception from the framework dismiss is caught and dropped, so callers never see it.
        try {
            super.dismiss()
        } catch (e: Exception) {

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, "b6d8015234b8d55928500eed7d924e74") != null) {
            return
        }
        super.onCreate(savedInstanceState)
        try {
            // Window setup runs after super.onCreate; any Throwable here is ignored and the dialog
            // still finishes creating.
            if (window != null) {
                WindowCompat.setFullScreen(window!!)
                WindowCompat.enableEdgeToEdge(window!!)

                val decorView = window!!.decorView
                val windowInsetsController = WindowCompat.getInsetsController(window!!, decorView)
                windowInsetsController.systemBarsBehavior = 2

                windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
            }
        } catch (t: Throwable) {
        }

    }

    override fun show() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "2f0e347a982b39a4c37da416a5a40a32") != null) {
            return
        }
        // The block repeats the patch check, and super@BaseDialog names Dialog.show from inside
        // the lambda.
        MainThreadUtils.runOnUiThread {
            if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "8cfeb2eb43d8d9eab2dd9cbb28e7d5a4") != null) {
                return@runOnUiThread
            }
            try {
                super@BaseDialog.show()
            } catch (e: Exception) {

            }
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Returns the first child of android.R.id.content, the root set via setContentView; null
         * when dialog is null, the container is missing, is not a ViewGroup or is empty, or the
         * lookup throws.
         */
        fun getContentView(dialog: Dialog?): View? {
            val redirectTarget: PatchProxyResult? =
                PatchProxy.proxy(arrayOf(dialog), this, changeQuickRedirect, false, "0a5660604488a2aa89dc1c05de0ea67b")
            if (redirectTarget != null) {
                return redirectTarget.result as View?
            }
            try {
                val container = dialog?.findViewById<View>(android.R.id.content) as? ViewGroup
                    ?: return null
                return container.getChildAt(0)
            } catch (t: Throwable) {
            }
            return null
        }
    }
}

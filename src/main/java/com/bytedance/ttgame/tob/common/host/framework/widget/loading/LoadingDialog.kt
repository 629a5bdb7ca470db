/*
 * Shows a full-screen loading dialog with optional tip text over an owner activity, built on
 * MoveableDialog. Callers set the background color, window type and cancel delay before show().
 * show() runs on the UI thread, sets the focus flag, sends the base dismiss callback through
 * onDismiss, schedules the delayed switch to cancelable, then calls realShow either directly or
 * from a post on the owner's decor view. onCreate reads the stored fields when it builds the view.
 */
package com.bytedance.ttgame.tob.common.host.framework.widget.loading

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.bytedance.ttgame.tob.common.host.framework.compat.Insets
import com.bytedance.ttgame.tob.common.host.framework.util.MainThreadUtils
import com.bytedance.ttgame.tob.common.host.framework.util.UnitUtils
import com.bytedance.ttgame.tob.common.host.framework.widget.dialog.MoveableDialog
import com.bytedance.ttgame.tob.common.host.framework.widget.dialog.MoveableDialog.DialogBeginType
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR

class LoadingDialog(
        activity: Activity,
        private val tips: String,
        private val type: DialogBeginType = DialogBeginType.TYPE_FULL_SCREEN_CENTER,
        @JvmField val focusable: Boolean = false,
        private val cancelable: Boolean = false,
        private val loadingPadding: Insets? = null
) : MoveableDialog(activity, DynamicR.getResId("JaldalixTheme_Osdk_Framework_Loading_Dialog", "style"), type) {

    companion object {
        /**
         * Default delay in milliseconds used by setDelayCancelableTime; after it passes, a dialog
         * that is still showing becomes cancelable by back press or outside touch.
         */
        private const val DIALOG_CANCELABLE_DELAY_TIME = 10000L
    }

    /**
     * Zero or less means show() schedules no switch to cancelable; it must be set before show() to
     * count.
     */
    @JvmField
    var delayCancelableTime = 0L

    /**
     * Zero keeps the default window type. A nonzero value is applied in onCreate and makes show()
     * run realShow from a post on the owner's decor view.
     */
    @JvmField
    var windowType = 0

    /**
     * Holds the caller's listener, because the setOnDismissListener override only stores it;
     * show() installs the base listener that forwards here at dismissal.
     */
    private var onDismissListener: DialogInterface.OnDismissListener? = null

    /**
     * Zero keeps the layout's own background. It is only read in onCreate, so it must be set
     * before the first show.
     */
    private var backgroundColor: Int = 0

    @JvmField
    val delayCancelableHandler: Handler = Handler(Looper.getMainLooper())

    init {
        setOwnerActivity(activity)
    }

    override fun dismiss() {
        // Does nothing while the owner is missing or finishing, and drops any exception thrown by
        // the base dismiss.
        if (ownerActivity != null && !ownerActivity!!.isFinishing) {
            try {
                super.dismiss()
            } catch (e: Exception) {

            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts from the constructor flag; setDialogCancelable may later turn it on.
        setCancelable(cancelable)
        setCanceledOnTouchOutside(false)
        val view = LayoutInflater.from(context).inflate(DynamicR.getResId("jaldalix_osdk_framework_dialog_loading_dialog", "layout"), null);
        setContentView(view)
        if (backgroundColor != 0){
            findViewById<View>(DynamicR.getResId("ll_loading_bg_root", "id"))?.setBackgroundColor(backgroundColor)
        }
        val rootLoading = findViewById<View>(DynamicR.getResId("rl_loading_root", "id"))!!
        UnitUtils.scaleIfNeed(rootLoading)
        // When padding is given, the no-scale animation style replaces the theme's, and the
        // content is offset rather than resized.
        loadingPadding?.let { loadingPadding ->
            window?.setWindowAnimations(DynamicR.getResId("JaldalixTheme_Osdk_Framework_Loading_Dialog_NOScale", "style"))
            // Shifts the centered loading view by half the padding difference. For example, top 40
            // and bottom 0 give translationY 20, and left 0 and right 30 give translationX -15.
            rootLoading.translationY = (loadingPadding.top - loadingPadding.bottom) / 2f
            rootLoading.translationX = (loadingPadding.left - loadingPadding.right) / 2f
        }
        val tvLoadingTips = findViewById<TextView>(DynamicR.getResId("tv_loading_tips", "id"))!!
        // Blank tips hide the text view entirely instead of leaving an empty line.
        if (tips.isBlank()) {
            tvLoadingTips.visibility = View.GONE
        } else {
            tvLoadingTips.visibility = View.VISIBLE
            tvLoadingTips.text = tips
        }
        if (windowType != 0) {
            window?.setType(windowType)
        }
    }

    fun onDismiss(dialogInterface: DialogInterface?) {
        runCatching {
            // Clearing the pending callbacks stops a delayed setDialogCancelable from running
            // after dismissal.
            delayCancelableHandler.removeCallbacksAndMessages(null)
            onDismissListener?.onDismiss(dialogInterface)
        }
    }


    fun realShow() {
        runCatching {
            super.show()
            val layoutParams = window?.attributes
            // Attributes are set after super.show, once the window exists, so the dialog fills the
            // screen; runCatching drops any failure.
            layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
            window?.setAttributes(layoutParams)
        }
    }

    fun setBackgroundColor(backgroundColor:  Int){
        this.backgroundColor = backgroundColor
    }

    fun setDelayCancelableTime(time: Long = DIALOG_CANCELABLE_DELAY_TIME) {
        delayCancelableTime = time
    }

    fun setDialogCancelable() {
        runCatching {
            // The check stops a late delayed call from changing a dialog that is no longer on
            // screen.
            if (isShowing) {
                setCancelable(true)
                setCanceledOnTouchOutside(true)
            }
        }
    }

    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        onDismissListener = listener
    }

    fun setWindowType(windowType: Int) {
        this.windowType = windowType
    }

    override fun show() = MainThreadUtils.runOnUiThread {
        if (ownerActivity != null && !ownerActivity!!.isFinishing) {
            try {
                // Without focus the window gets FLAG_NOT_FOCUSABLE, so input keeps going to the
                // activity beneath.
                if (focusable) {
                    window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                } else {
                    window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                }
                // The real dialog callback goes through onDismiss, which then notifies the stored listener
                super.setOnDismissListener { dialogInterface -> onDismiss(dialogInterface) }
                // Each show posts a new delayed callback, and only onDismiss clears them.
                if (delayCancelableTime > 0) {
                    delayCancelableHandler.postDelayed({ setDialogCancelable() }, delayCancelableTime)
                }

                // With a custom window type, showing waits until the owner's decor view runs the
                // posted call.
                if (windowType != 0) {
                    ownerActivity?.window?.decorView?.post { realShow() }
                } else {
                    realShow()
                }
            } catch (e: Exception) {

            }
        }
    }
}

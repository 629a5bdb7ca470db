/*
 * Keeps at most one LoadingDialog showing at a time through a single shared object. isShowing is
 * claimed atomically before a dialog is built. It is released only by the dismiss listener or a
 * failed show, so extra showDialog calls return with no effect while one dialog is active. The
 * overloads without an activity use the lifecycle manager's top activity backup and do nothing
 * when it is null; the overloads without tips load a string resource.
 */
package com.bytedance.ttgame.tob.common.host.framework.widget.loading

import android.app.Activity
import com.bytedance.ttgame.tob.common.host.framework.FrameworkInit
import com.bytedance.ttgame.tob.common.host.framework.lifecycle.ActivityLifecycleManager
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR
import java.util.concurrent.atomic.AtomicBoolean

object LoadingSingle {

    private var dialog: LoadingDialog? = null
    /**
     * True from the moment a show is claimed until the dismiss listener or a show failure resets
     * it.
     */
    private val isShowing = AtomicBoolean(false)

    private fun onDismiss(){
        dialog = null
        isShowing.set(false)
    }

    fun dismissDialog(){
        dialog?.dismiss()
    }

    fun showDialog(){
        ActivityLifecycleManager.instance.topActivityBackup?.let {
            showDialog(it)
        }
    }

    fun showDialog(activity: Activity){
        val loadingStr = try {
            // Any failure to load the resource falls back to empty tips, which the dialog hides.
            FrameworkInit.app.getString(DynamicR.getResId("osdk_framework_string_loading_dialog_tips", "string"))
        } catch (e: Throwable) {
            ""
        }
        showDialog(activity, loadingStr)
    }

    fun showDialog(tips: String){
        ActivityLifecycleManager.instance.topActivityBackup?.let {
            showDialog(it, tips)
        }
    }

    fun showDialog(activity: Activity, tips: String){
        // getAndSet returns the previous value, so a second caller sees true and leaves at once.
        if(isShowing.getAndSet(true)){
            return
        }
        try {
            dialog = LoadingDialog(activity, tips, focusable = true).apply {
                // With the default delay, the user can cancel the dialog after 10000 ms.
                setDelayCancelableTime()
            }
            dialog?.setOnDismissListener {
                onDismiss()
            }
            dialog?.show()
        } catch (e: Throwable) {
            // Releases the claim so later calls can try again, then rethrows to the caller.
            onDismiss()
            throw e
        }
    }

}

/*
 * Runs a fixed sequence of component checks at init and can show a warning dialog that must be
 * dismissed with its button. Checks run in order, and the first failing result is returned. An
 * exception thrown by any check is logged and turned into success. showWarning moves the dialog
 * onto the main thread when it is called from another thread.
 */
package jaldalix.common.host

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors

internal object InitChecker {

    private const val TAG = "InitChecker"

    /**
     * 初始化时的组件检查
     */
    interface ComponentChecker {
        fun check(activity: Activity): CheckResult
    }

    class CheckResult(val code: Int, val message: String) {
        /**
         * Only code 0 counts as success. Every other code is a failure.
         */
        val isSuccess: Boolean
            get() = code == 0
    }

    private val successResult = CheckResult(0, "success")
    private fun getCheckers(): List<ComponentChecker> {
        // New instances are made on each call. Primary runs first, and a failure there means
        // Secondary never runs.
        return listOf(PrimaryComponentChecker(), SecondaryComponentChecker())
    }

    fun checkComponents(activity: Activity): CheckResult {
        try {
            for (checker in getCheckers()) {
                val res = checker.check(activity)
                if (!res.isSuccess) {
                    return res
                }
            }
        } catch (e: Exception) {
            // A throwing checker never produces a failure result. The shared success result is
            // returned instead.
            ALogger.w(TAG, "[osdk_init]InitChecker.check error!!", e)
            return successResult
        }
        return successResult
    }

    fun getSuccessResult() = successResult

    fun showWarning(activity: Activity, message: String, title: String) {
        // Comparing loopers tells whether the caller is already on the main thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            showWarningDialog(activity, message, title)
        } else {
            AppExecutors.getInstance().mainThread().execute {
                showWarningDialogOnMain(activity, message, title)
            }
        }
    }

    private fun showWarningDialogOnMain(activity: Activity, message: String, title: String) {
        showWarningDialog(activity, message, title)
    }

    fun showWarningDialog(activity: Activity, message: String, title: String) {
        try {
            // Because the dialog is not cancelable, only the positive button closes it. Any error
            // while building or showing it is logged, not thrown.
            AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("我知道啦",
                    DialogInterface.OnClickListener { dialog, which ->
                        cancelDialog(
                            dialog,
                            which
                        )
                    })
                .show()
        } catch (e: Exception) {
            ALogger.w(TAG, "[osdk_init]ComponentsChecker.showWarningDialog show dialog error!!", e)
        }
    }

    /**
     * The button index is ignored. Every click cancels the dialog.
     */
    private fun cancelDialog(dialog: DialogInterface?, which: Int) {
        dialog?.cancel()
    }
}

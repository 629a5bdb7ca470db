package com.bytedance.ttgame.tob.common.host.framework.util

import android.os.Handler
import android.os.Looper

/**
 * Main thread utils
 *
 */
object MainThreadUtils {

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Is current thread main thread
     */
    fun isMainThread() = Looper.getMainLooper() == Looper.myLooper()

    /**
     * Run action on main thread
     * @param action action
     */
    fun runOnUiThread(action: () -> Unit) {
        // On the main thread the action runs inline and finishes before this returns; elsewhere it
        // is only queued.
        if (isMainThread()) {
            action()
        } else {
            mainHandler.post(action)
        }
    }

    /**
     * Always queues, even from the main thread, so the action runs after the current message.
     */
    fun postOnUiThread(action: () -> Unit) {
        mainHandler.post(action)
    }

    fun postOnUiThreadDelay(delay:Long, action: () -> Unit) {
        mainHandler.postDelayed(action, delay)
    }
}

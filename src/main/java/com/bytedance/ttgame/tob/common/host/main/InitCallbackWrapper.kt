/*
 * Fans a single SDK initialization result out to every caller-registered InitCallback, then
 * reports it. wrapCallback adds a caller's callback to the shared set and hands back a wrapper
 * carrying the start time. When the wrapper gets onFailed or onSuccess, it notifies a snapshot of
 * the set, removes those callbacks, records a cost monitor event and sends a game_initialize log
 * and a cloud channel check log. Each log is followed by a flush on the disk IO executor, and any
 * error while logging is swallowed, so it never reaches the caller.
 */
package com.bytedance.ttgame.tob.common.host.main

import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback
import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.common.host.base.api.monitor.GBSDKMonitor
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager

import jaldalix.common.host.InitStateHolder

import java.util.concurrent.CopyOnWriteArraySet

import org.json.JSONObject

/**
 * Every wrapper shares globalCallbackSet. Whichever wrapper reports first notifies all registered
 * callbacks and removes them from the set, so each callback gets at most one result.
 */
class InitCallbackWrapper(
    val start: Long,
) : InitCallback {
    companion object CallbackWrapperHelper {
        @JvmField
        val globalCallbackSet = CopyOnWriteArraySet<InitCallback>()
        private const val TAG = "InitCallbackWrapper"

        /**
         * A callback that is already a wrapper is returned unchanged and not registered. Any other
         * non-null callback joins the set, where adding it twice has no effect, and a new wrapper
         * timed from start is returned; null only yields a new wrapper.
         */
        fun wrapCallback(callback: InitCallback?, start: Long): InitCallback {
            if (callback !is InitCallbackWrapper) {
                if (callback != null) {
                    globalCallbackSet.add(callback)
                }
                return InitCallbackWrapper(start)
            }
            return callback
        }

        fun clearCallbacks() {
            // Drops all pending callbacks, so none of them hears a later result.
            globalCallbackSet.clear()
        }
    }

    override fun onFailed(errorCode: Int, errorMessage: String?) {
        // Only failure sets the init state here; onSuccess leaves it unchanged.
        InitStateHolder.stateManager.setState(InitStateHolder.InitState.INIT_FAIL)
        // Taken as a snapshot, so a callback added while these run is not removed below and still
        // gets the next result.
        val notified = globalCallbackSet.toList()
        notified.forEach {
            ALogger.i(TAG, "[osdk_init]InitCallbackWrapper.onFailed inner=> $it")
            it?.onFailed(errorCode, errorMessage)
        }
        ALogger.i(
            TAG,
            "[osdk_init]InitCallbackWrapper.onFailed callbackSet.size=" +
                    "${globalCallbackSet.size} $errorCode $errorMessage"
        )
        // Removing the notified callbacks keeps a later result from reaching them again.
        globalCallbackSet.removeAll(notified)
        //接入monitor
        GBSDKMonitor.monitorInitEvent(
            "osdk_monitor_init_cost",
            mapOf(
                "result_type" to "0",
                "error_code" to errorCode,
                "error_message" to errorMessage.toString(),
            ),
            System.currentTimeMillis() - start,
            "step_init_result"
        )

        // Cost is narrowed to Int, and a null message is sent as an empty string.
        sendInitEvent(false, errorCode, errorMessage ?: "", (System.currentTimeMillis() - start).toInt())

        sendCloudGameParseChannel()
    }

    override fun onSuccess() {
        val notified = globalCallbackSet.toList()
        notified.forEach {
            ALogger.i(TAG, "[osdk_init]InitCallbackWrapper.onSuccess inner=> $it")
            it?.onSuccess()
        }
        ALogger.i(
            TAG,
            "[osdk_init]InitCallbackWrapper.onSuccess callbackSet.size=${globalCallbackSet.size}"
        )
        globalCallbackSet.removeAll(notified)

        //接入monitor
        GBSDKMonitor.monitorInitEvent(
            "osdk_monitor_init_cost",
            mapOf(
                "result_type" to "1",
            ),
            System.currentTimeMillis() - start,
            "step_init_result"
        )

        sendInitEvent(true, 0, "", (System.currentTimeMillis() - start).toInt())

        sendCloudGameParseChannel()
    }

    /**
     * Notifies and removes the notified callbacks only. The state, monitor and log events are left untouched.
     */
    fun onSuccessLight() {
        val notified = globalCallbackSet.toList()
        notified.forEach {
            ALogger.i(TAG, "[osdk_init]InitCallbackWrapper.onSuccessLight inner=> $it")
            it?.onSuccess()
        }
        ALogger.i(
            TAG,
            "[osdk_init]InitCallbackWrapper.onSuccessLight callbackSet.size=${globalCallbackSet.size}"
        )
        globalCallbackSet.removeAll(notified)
    }

    private fun sendCloudGameParseChannel() {
        try {
            var result = "success"
            var msg = "success"
            var failStatus = 0
            // All three values come from ICoreDataService; an exception from any lookup ends the
            // method silently.
            val isRunningCloud =
                ServiceManager.getService(ICoreDataService::class.java).isRunningCloud
            val channel =
                ServiceManager.getService(ICoreDataService::class.java).packageChannel
            val isCloudTest =
                ServiceManager.getService(ICoreDataService::class.java).isCloudTest
            // fail_status 1 means running in cloud without the cloud_game channel, 2 means that
            // channel without running in cloud, and 0 means they match; the two checks can never
            // both hold.
            if (isRunningCloud && channel != "cloud_game") {
                result = "fail"
                msg = "is running cloud but channel is $channel"
                failStatus = 1
            }
            if (!isRunningCloud && channel == "cloud_game") {
                result = "fail"
                msg = "is not running cloud but channel is $channel"
                failStatus = 2
            }
            val eventData = JSONObject()
            eventData.put("result", result)
            eventData.put("fail_status", failStatus)
            eventData.put("fail_msg", msg)
            eventData.put("is_running_cloud", if (isRunningCloud) 1 else 0)
            eventData.put("channel", channel)
            eventData.put("is_cloud_test", if (isCloudTest) 1 else 0)
            // The log is followed by a flush queued on the disk IO executor, so the caller does
            // not wait for the write.
            ServiceManager.getService(ICoreDataService::class.java)
                .sendLog("cg_parse_channel", eventData)
            // 立即写磁盘
            AppExecutors.getInstance().diskIO().execute {
                ServiceManager.getService(IAppLogService::class.java).flush()
            }
        } catch (e: Throwable) {
            // ignore
        }
    }

    /**
     * Builds the game_initialize event: fail_status carries the error code, which is 0 on success,
     * and cost_time the elapsed ms.
     */
    private fun sendInitEvent(isSuccess: Boolean, errorCode: Int, errorMsg: String, cost: Int) {
        try {
            val eventData = JSONObject()
            eventData.put("result", if (isSuccess) "success" else "fail")
            eventData.put("fail_status", errorCode)
            eventData.put("fail_msg", errorMsg)
            eventData.put(
                "cost_time",
                cost
            )
            CommonCoreData.getInstance().sendLog("game_initialize", eventData)
            // 立即写磁盘
            AppExecutors.getInstance().diskIO().execute {
                ServiceManager.getService(IAppLogService::class.java).flush()
            }
        } catch (t: Throwable) {
            // ignore
        }
    }
}

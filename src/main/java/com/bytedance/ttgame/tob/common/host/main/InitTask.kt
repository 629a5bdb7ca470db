/*
 * Runs one init pass for an activity. It first wraps the callback, then checks the shared init
 * state. Success is answered at once, and a pass already in progress returns. Any other state
 * starts a new pass: store the config, parse config.json, check the switch service and the
 * components, then mark success and report. Each failure is reported through the wrapper and
 * returns.
 */
package com.bytedance.ttgame.tob.common.host.main

import android.app.Activity
import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback
import com.bytedance.ttgame.tob.common.host.api.config.InitConfig
import com.bytedance.ttgame.tob.common.host.base.api.config.ISwitchConfigService
import com.bytedance.ttgame.tob.common.host.base.api.core.CommonConfig
import com.bytedance.ttgame.tob.common.host.base.api.core.ConfigJsonParser
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.datalink.api.DataLinkReportService
import jaldalix.common.host.InitChecker
import jaldalix.common.host.InitStateHolder
import jaldalix.common.host.InitStateHolder.InitState

/**
 * One GBCommonSDK.init call: config.json, the init switch and the component checks, with the
 * result handed to every registered callback once through InitCallbackWrapper. A call while init
 * runs only registers its callback; a call after success is answered at once.
 */
class InitTask(
    private val activity: Activity,
    private val callback: InitCallback?,
    private val config: InitConfig?,
) : Runnable {

    override fun run() {
        val start = System.currentTimeMillis()
        // The cast assumes wrapCallback returns an InitCallbackWrapper; any other type throws
        // ClassCastException.
        val wrapper = InitCallbackWrapper.wrapCallback(callback, start) as InitCallbackWrapper
        when (InitStateHolder.stateManager.state) {
            InitState.INIT_SUCCESS -> {
                wrapper.onSuccessLight()
                return
            }
            InitState.INITIALIZING -> return
            else -> {}
        }
        // Set before any slow step, so a second run arriving during parsing takes the INITIALIZING
        // branch.
        InitStateHolder.stateManager.state = InitState.INITIALIZING
        // Stored before parsing, so it is in place even if a later step fails.
        CommonCoreData.getInstance().setInitConfig(config)
        try {
            ConfigJsonParser.parse(activity, CommonConfig::class.java)
        } catch (e: Exception) {
            // Parse errors become ERROR_INIT with the exception's message, which may be null.
            wrapper.onFailed(InitCallback.ERROR_INIT, e.message)
            return
        }
        val switchConfig = ServiceManager.getService(ISwitchConfigService::class.java)
        // A missing switch service counts as enabled; only an explicit false stops init.
        if (switchConfig != null && !switchConfig.initSwitchEnable()) {
            wrapper.onFailed(InitCallback.ERROR_INIT_DISABLE, "init is disabled")
            return
        }
        val result = InitChecker.checkComponents(activity)
        if (!result.isSuccess) {
            // The warning is shown before the callback hears of the failure, and the checker's own
            // code and message are passed on.
            InitChecker.showWarning(activity, result.message, "初始化失败")
            wrapper.onFailed(result.code, result.message)
            return
        }
        CommonCoreData.getInstance().setDataCheck(true)
        // Set to success only after every check passed and before onSuccess, so a run started from
        // inside the callback is answered at once.
        InitStateHolder.stateManager.state = InitState.INIT_SUCCESS
        wrapper.onSuccess()
        // an activation asked for before the datalink service was there
        val dataLink = DataLinkReportService.getInstance()
        if (dataLink.getAndSetPending()) {
            dataLink.onGameActive()
        }
    }
}

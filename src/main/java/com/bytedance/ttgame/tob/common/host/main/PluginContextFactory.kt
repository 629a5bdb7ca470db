/*
 * Service factory that returns ApiHolder.instance as the IPluginContext, the same object
 * GBCommonApiFactory returns as GBCommonApi.
 */
package com.bytedance.ttgame.tob.common.host.main

import com.bytedance.ttgame.tob.common.host.base.api.core.IPluginContext
import com.bytedance.ttgame.tob.framework.service.annotation.IServiceFactory

import jaldalix.common.host.ApiHolder

class PluginContextFactory: IServiceFactory {
    override fun create(): IPluginContext {
        return ApiHolder.instance
    }
}

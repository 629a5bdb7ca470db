/*
 * Service factory that returns ApiHolder.instance as the GBCommonApi, the same object
 * PluginContextFactory returns.
 */
package com.bytedance.ttgame.tob.common.host.main

import com.bytedance.ttgame.tob.common.host.api.GBCommonApi
import com.bytedance.ttgame.tob.framework.service.annotation.IServiceFactory

import jaldalix.common.host.ApiHolder

class GBCommonApiFactory: IServiceFactory {
    override fun create(): GBCommonApi {
        return ApiHolder.instance
    }
}

package com.bytedance.ttgame.tob.common.host.base.impl.core

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService

/**
 * ICoreDataService over the one shared CommonCoreData.
 */
class CoreDataService : ICoreDataService by CommonCoreData.getInstance()

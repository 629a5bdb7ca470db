package jaldalix.common.host

import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils

/**
 * Init settings sent by the server (cached settings "init_config"); init is on unless it says
 * otherwise.
 */
class InitSettings private constructor() {
    @JvmField
    var initSwitchEnable: Boolean =
        CachedDataUtils.optJsonObject(SETTINGS_NAME).optInt("init_switch_enable", 1) == 1

    companion object {
        const val SETTINGS_NAME = "init_config"

        fun getInstance(): InitSettings = InitSettings()
    }
}

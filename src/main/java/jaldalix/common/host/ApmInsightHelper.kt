package jaldalix.common.host

import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData

/**
 * APM reports under the host's device id.
 */
object ApmInsightHelper {
    fun getDeviceId(): String = CommonCoreData.getInstance().deviceId ?: ""
}

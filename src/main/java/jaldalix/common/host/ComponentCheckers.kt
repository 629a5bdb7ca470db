/*
 * Two init checks over CommonCoreData. Each returns a CheckResult with an error code and message
 * on failure, or the shared success result otherwise. Each check can be switched off by its own
 * config flag.
 */
package jaldalix.common.host

import android.app.Activity
import android.text.TextUtils
import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData

/**
 * config.json must name the app (app_id), unless skip_module_check is set.
 */
internal class PrimaryComponentChecker : InitChecker.ComponentChecker {
    override fun check(activity: Activity): InitChecker.CheckResult {
        val config = CommonCoreData.getInstance().config
        // Failing needs both the skip flag to be off and the app id to be null or empty.
        if (!config.skipModuleCheck && TextUtils.isEmpty(config.appId)) {
            return InitChecker.CheckResult(InitCallback.ERROR_COMPONENT, "config.json has no app_id")
        }
        return InitChecker.getSuccessResult()
    }
}

/**
 * Every plugin must be built for the host's version, unless skip_module_version_check is set.
 */
internal class SecondaryComponentChecker : InitChecker.ComponentChecker {
    override fun check(activity: Activity): InitChecker.CheckResult {
        val data = CommonCoreData.getInstance()
        if (data.config.skipModuleVersionCheck) {
            return InitChecker.getSuccessResult()
        }
        val hostVersion = data.hostVersion.second
        // Stops at the first plugin whose version differs from the second element of the host
        // version pair and reports that plugin's name and version.
        for ((name, version) in data.allPluginVersion) {
            if (version != hostVersion) {
                return InitChecker.CheckResult(
                    InitCallback.ERROR_COMPONENT_VERSION,
                    "plugin $name version $version does not match host version $hostVersion"
                )
            }
        }
        return InitChecker.getSuccessResult()
    }
}

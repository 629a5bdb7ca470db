/*
 * Singleton that reads the device id from CommonCoreData.
 */
package jaldalix.common.host;

import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;

/**
 * APM reports under the host's device id.
 */
public final class ApmInsightHelper {
    public static final ApmInsightHelper INSTANCE = new ApmInsightHelper();

    private ApmInsightHelper() {
    }

    public String getDeviceId() {
        String did = CommonCoreData.getInstance().getDeviceId();
        // A missing id becomes an empty string, so callers never receive null.
        return did == null ? "" : did;
    }
}

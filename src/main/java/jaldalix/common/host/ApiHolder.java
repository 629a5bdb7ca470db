/*
 * Single shared object that implements both host interfaces; sendLog forwards events to the
 * CommonCoreData singleton.
 */
package jaldalix.common.host;

import com.bytedance.ttgame.tob.common.host.api.GBCommonApi;
import com.bytedance.ttgame.tob.common.host.base.api.core.IPluginContext;
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;

import org.json.JSONObject;

/**
 * The one object behind GBCommonApi and IPluginContext.
 */
public class ApiHolder implements GBCommonApi, IPluginContext {
    /**
     * Created once at class load; the private constructor keeps it the only instance.
     */
    public static final ApiHolder instance = new ApiHolder();

    private ApiHolder() {
    }

    @Override
    public void sendLog(String event, JSONObject params) {
        CommonCoreData.getInstance().sendLog(event, params);
    }
}

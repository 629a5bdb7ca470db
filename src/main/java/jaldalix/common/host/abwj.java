package jaldalix.common.host;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.intercept.Interceptor;
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;

/**
 * The host's fixed interceptor: in debug mode (config.json debug_mode) requests go through
 * DebugModeInterceptor, which opens the debug screen on errors; otherwise they pass unchanged.
 */
public class abwj implements Interceptor {
    private DebugModeInterceptor debugModeInterceptor;

    @Override
    public SsResponse<?> intercept(Chain chain) {
        if (CommonCoreData.getInstance().isDebugMode()) {
            if (debugModeInterceptor == null) {
                debugModeInterceptor = new DebugModeInterceptor();
            }
            return debugModeInterceptor.intercept(chain);
        }
        return chain.proceed(chain.request());
    }
}

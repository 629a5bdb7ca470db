package jaldalix.common.host;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.intercept.Interceptor;
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;

/**
 * The host's fixed interceptor: in debug mode (config.json debug_mode) requests go through
 * DebugModeInterceptor (reached by name), which opens the debug screen on errors; otherwise they
 * pass unchanged.
 */
public class DebugModeInterceptorProxy implements Interceptor {
    private static final String DEBUG_INTERCEPTOR = "jaldalix.common.host.DebugModeInterceptor";

    private Interceptor debugModeInterceptor;

    @Override
    public SsResponse<?> intercept(Chain chain) {
        if (CommonCoreData.getInstance().isDebugMode()) {
            if (debugModeInterceptor == null) {
                try {
                    debugModeInterceptor = (Interceptor) Class.forName(DEBUG_INTERCEPTOR).getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    ALogger.w("DebugModeInterceptorProxy", "no debug mode interceptor", e);
                }
            }
            if (debugModeInterceptor != null) {
                return debugModeInterceptor.intercept(chain);
            }
        }
        return chain.proceed(chain.request());
    }
}

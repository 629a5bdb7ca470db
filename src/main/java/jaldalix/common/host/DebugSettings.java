package jaldalix.common.host;

import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;

/**
 * The debug screen is open in debug mode (config.json debug_mode) or when the server's settings
 * (cached "debug_config") enable it.
 */
public class DebugSettings {
    public static final String SETTINGS_NAME = "debug_config";

    public final boolean debugEnable;

    private DebugSettings() {
        debugEnable = CommonCoreData.getInstance().isDebugMode()
                || CachedDataUtils.optJsonObject(SETTINGS_NAME).optInt("debug_enable", 0) == 1;
    }

    public static DebugSettings getInstance() {
        return new DebugSettings();
    }
}

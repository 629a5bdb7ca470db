/*
 * Each getInstance call reads the cached switch settings again and maps them with Gson onto a
 * SwitchConfigV2.
 */
package jaldalix.common.host;

import com.bytedance.ttgame.tob.common.host.base.api.config.SwitchConfigV2;
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.google.gson.Gson;

/**
 * Switches sent by the server (cached settings "switch_config"); -1 where the server sets none.
 */
public class SwitchSettings {
    public static final String SETTINGS_NAME = "switch_config";

    public SwitchConfigV2 switchConfig;

    private SwitchSettings() {
        try {
            // optJsonObject yields an empty object for missing or bad JSON; a Gson failure is
            // swallowed and leaves switchConfig null.
            switchConfig = new Gson().fromJson(CachedDataUtils.optJsonObject(SETTINGS_NAME).toString(), SwitchConfigV2.class);
        } catch (Exception ignore) {
        }
        // So switchConfig is never null after construction.
        if (switchConfig == null) {
            switchConfig = new SwitchConfigV2();
        }
    }

    public static SwitchSettings getInstance() {
        return new SwitchSettings();
    }
}

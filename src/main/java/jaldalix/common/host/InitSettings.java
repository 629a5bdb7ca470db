package jaldalix.common.host;

import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;

/**
 * Init settings sent by the server (cached settings "init_config"); init is on unless they say
 * otherwise. Reached as InitSettings.Companion.getInstance().
 */
public class InitSettings {
    public static final String SETTINGS_NAME = "init_config";
    public static final Companion Companion = new Companion();

    public boolean initSwitchEnable;

    private InitSettings() {
        initSwitchEnable = CachedDataUtils.optJsonObject(SETTINGS_NAME).optInt("init_switch_enable", 1) == 1;
    }

    public static final class Companion {
        private Companion() {
        }

        public InitSettings getInstance() {
            return new InitSettings();
        }
    }
}

package jaldalix.common.host;

import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;

import org.json.JSONObject;

/**
 * APM settings sent by the server (cached settings "apm_config"); crash capture is on unless it
 * says otherwise.
 */
public class ApmSettings {
    public static final String SETTINGS_NAME = "apm_config";

    public final ApmConfig apmConfig = new ApmConfig();

    private ApmSettings() {
        JSONObject json = CachedDataUtils.optJsonObject(SETTINGS_NAME);
        apmConfig.crashEnable = json.optInt("crash_enable", 1) == 1;
    }

    public static ApmSettings getInstance() {
        return new ApmSettings();
    }

    public static class ApmConfig {
        public boolean crashEnable = true;
    }
}

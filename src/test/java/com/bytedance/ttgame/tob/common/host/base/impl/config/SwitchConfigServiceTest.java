/*
 * Checks the order in which SwitchConfigService picks each switch: values cached from remote
 * settings win over the bundled config JSON, which in turn wins over a default when the JSON marks
 * a switch unset. Each service instance is built after the cache it should see is written, since
 * the test expects a new instance to pick up the cached strings.
 */
package com.bytedance.ttgame.tob.common.host.base.impl.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;

import jaldalix.common.host.SwitchSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SwitchConfigServiceTest {

    @Test
    public void remoteSettingsWinOverConfigJsonWhichWinsOverDefault() {
        GBCommonSDK.onCreate(RuntimeEnvironment.getApplication());
        // config.json: robust_enable 0, metasec_did_enable 1, early_settings_enable -1 (unset)
        SwitchConfigService fromConfig = new SwitchConfigService();
        assertFalse(fromConfig.robustEnable());
        assertTrue(fromConfig.metasecDidEnable());
        // early_settings_enable is -1 in the config, so this true comes from the default.
        assertTrue(fromConfig.earlySettingsEnable());
        // V1: init_switch_enable 1; apm_crash_enable unset -> APM settings (on); game crash 0
        assertTrue(fromConfig.initSwitchEnable());
        assertTrue(fromConfig.apmCrashEnable());
        assertFalse(fromConfig.apmGameCrashEnable());

        // Stored under the name the settings class uses; each key flips a value the first instance
        // read from config JSON.
        CachedDataUtils.putString(SwitchSettings.SETTINGS_NAME,
                "{\"robust_enable\":1,\"metasec_did_enable\":0,\"early_settings_enable\":0}");
        CachedDataUtils.putString("apm_config", "{\"crash_enable\":0}");
        // A fresh instance is built for the remote case; fromConfig is not checked again after the
        // cache writes.
        SwitchConfigService remote = new SwitchConfigService();
        assertTrue(remote.robustEnable());
        assertFalse(remote.metasecDidEnable());
        assertFalse(remote.earlySettingsEnable());
        // apm_config is a separate cached entry, and its crash_enable of 0 turns off the APM crash
        // switch the first instance reported as on.
        assertFalse(remote.apmCrashEnable());
    }
}

/*
 * Checks that the config parser reads the bundled config JSON from the application context, both
 * whole into CommonConfig and by a single top-level key into a given class, and that the raw JSON
 * tree is also available. A key that is missing, or whose value is not a JSON object, makes the
 * keyed parse return null instead of throwing.
 */
package com.bytedance.ttgame.tob.common.host.base.api.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.base.api.config.SwitchConfigV1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConfigJsonParserTest {

    @Test
    public void parsesTheShippedConfigJson() {
        GBCommonSDK.onCreate(RuntimeEnvironment.getApplication());
        Context context = RuntimeEnvironment.getApplication();

        CommonConfig config = ConfigJsonParser.parse(context, CommonConfig.class);
        assertEquals("1001", config.appId);
        assertEquals(CommonConfig.OSDK_TYPE_DATA_LINK, config.osdkType);
        assertEquals(CommonConfig.UNION_MODE_DATA_LINK, config.unionMode);
        // The nested switch_config_v2 object is filled into its own field, carrying its
        // robust_enable value of 0.
        assertEquals(0, config.mSwitchConfigV2.robustEnable);

        SwitchConfigV1 v1 = ConfigJsonParser.parse(context, "switch_config_v1", SwitchConfigV1.class);
        assertEquals(1, v1.initSwitchEnable);
        // -1 comes through as read, so the keyed parse keeps a negative value instead of replacing
        // it.
        assertEquals(-1, v1.emulatorEnable);
        // a key that is absent, and one that is no object, give null
        assertNull(ConfigJsonParser.parse(context, "no_such_key", SwitchConfigV1.class));
        assertNull(ConfigJsonParser.parse(context, "app_id", SwitchConfigV1.class));
        // The raw tree still holds app_id, read back as the same string the typed parse produced.
        assertEquals("1001", ConfigJsonParser.getOriginalConfigData(context).get("app_id").getAsString());
    }
}

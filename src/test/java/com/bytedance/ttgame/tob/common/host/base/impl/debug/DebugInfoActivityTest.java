/*
 * Opens the debug info screen under Robolectric and checks both paths chosen by the cached
 * debug_config entry. With debug_enable 1 the screen fills a list whose rows are two text views,
 * key then value, which the test reads back into a map. With debug_enable 0 it finishes at once,
 * and bddid never lands in the core data's debug parameters.
 */
package com.bytedance.ttgame.tob.common.host.base.impl.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR;

import jaldalix.android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DebugInfoActivityTest {

    @Test
    public void listsTheDebugInfoWhenDebugIsEnabled() {
        GBCommonSDK.onCreate(RuntimeEnvironment.getApplication());
        // Written before the activity is built, so the switch is already in the cache when the
        // screen sets up.
        CachedDataUtils.putString("debug_config", "{\"debug_enable\":1}");

        DebugInfoActivity activity = Robolectric.buildActivity(DebugInfoActivity.class).setup().get();

        RecyclerView list = activity.findViewById(DynamicR.getResId("rv_debug_info", "id"));
        // The list is found by a dynamically resolved id and read through the ListAdapter
        // interface, so rows come from getView.
        ListAdapter adapter = list.getAdapter();
        Map<String, String> rows = new HashMap<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // No recycled view is offered, so each row is built fresh for reading.
            ViewGroup row = (ViewGroup) adapter.getView(i, null, list);
            // Child 0 holds the key and child 1 the value; a row with another layout would make
            // these casts fail.
            rows.put(((TextView) row.getChildAt(0)).getText().toString(), ((TextView) row.getChildAt(1)).getText().toString());
        }
        assertEquals("1001", rows.get("app_id"));
        assertEquals("bsdk", rows.get("channel"));
        assertEquals("2.6.1.1", rows.get("sdk_version"));
        // bddid is not fixed by the config, so only a non-empty value is checked, and
        // install_random_id only for presence.
        assertTrue(rows.get("bddid").length() > 0);
        assertTrue(rows.containsKey("install_random_id"));
    }

    @Test
    public void closesWithoutCollectingWhenDebugIsOff() {
        GBCommonSDK.onCreate(RuntimeEnvironment.getApplication());
        CachedDataUtils.putString("debug_config", "{\"debug_enable\":0}");
        // Clears the shared parameters first, so a bddid left by an earlier test cannot satisfy or
        // spoil the final check.
        CommonCoreData.getInstance().getDebugInfoParams().clear();

        DebugInfoActivity activity = Robolectric.buildActivity(DebugInfoActivity.class).setup().get();

        assertTrue("not finishing", activity.isFinishing());
        assertFalse("bddid collected", CommonCoreData.getInstance().getDebugInfoParams().containsKey("bddid"));
    }
}

/*
 * Checks that the data link report service sends its events through the app log service: a game
 * active report followed by an account login both land in the event list, in that order, with the
 * login's user id in its params.
 */
package com.bytedance.ttgame.tob.optional.datalink.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService;
import com.bytedance.ttgame.tob.common.host.base.impl.applog.AppLogService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DataLinkReportServiceTest {

    @Test
    public void gameActiveIsReportedThroughTheDataLinkService() throws Exception {
        GBCommonSDK.onCreate(RuntimeEnvironment.getApplication());

        assertTrue(DataLinkReportService.getInstance().onGameActive());
        // getAndSetPending returns false right after the successful report, so nothing is left
        // marked pending.
        assertFalse(DataLinkReportService.getInstance().getAndSetPending());
        // The login goes through the service looked up by interface, with a user id and a long
        // timestamp argument.
        assertTrue(GBCommonSDK.getService(IDataLinkService.class).onAccountLogin("u1", 1700000000L));

        List<JSONObject> events = ((AppLogService) ServiceManager.getService(IAppLogService.class)).getEvents();
        JSONObject login = events.get(events.size() - 1);
        assertEquals("datalink_login", login.getString("event"));
        assertEquals("u1", login.getJSONObject("params").getString("user_id"));
        // The second-last event is the game active report, so the two reports were logged one
        // right after the other.
        assertEquals("datalink_game_active", events.get(events.size() - 2).getString("event"));
    }
}

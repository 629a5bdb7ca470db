package com.calvira.sdk.function.tracking;

import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService;
import com.bytedance.ttgame.tob.common.host.base.impl.applog.AppLogService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.calvira.sdk.constant.ConfigConstant;
import com.calvira.sdk.util.db.ChannelPreferences;

import host.Players;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Douyin data link, switched on by the server's config, hears the game's activation once the app is authorized. */
@RunWith(RobolectricTestRunner.class)
public class DataLinkStartTest {

    @Test
    public void authorizationReportsTheGameActivationToTheDataLink() throws Exception {
        Players.authorized();
        // the flag is kept only once the data link took the activation
        assertTrue(ChannelPreferences.getInstance(RuntimeEnvironment.getApplication()).getBoolean(ConfigConstant.DOUYIN_GAME_ACTIVATED, false));
        assertTrue(((AppLogService) ServiceManager.getService(IAppLogService.class)).getEvents().toString().contains("datalink_game_active"));
    }
}

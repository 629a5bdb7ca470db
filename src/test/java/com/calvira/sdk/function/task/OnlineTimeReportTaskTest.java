package com.calvira.sdk.function.task;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import backend.Backend;
import host.Host;
import host.Players;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A minor's online time goes to the backend; when the day's time is used up the player is forced out. */
@RunWith(RobolectricTestRunner.class)
public class OnlineTimeReportTaskTest {

    @Test
    public void minorIsForcedOutWhenTheDaysTimeIsUsedUp() throws Exception {
        Backend.minorMinutesPerDay = 5; // one report (the config's step, 5 minutes) uses the day up
        Host host = Players.authorized();
        Players.phoneLogin(host, "13800007002");
        host.line("type et_real_name 李四").line("type et_id_card 110101201501011234").line("tap btn_submit").settle(3000);
        host.line("tap btn_confirm").settle(3000); // the minor's play-time tip
        assertTrue(UnityPlayer.MESSAGES.toString().contains("onLoginSuccess"));

        assertTrue(host.topDialog() != null);
        assertTrue(((TextView) host.findView("tv_message")).getText().toString().contains("防沉迷"));
    }
}

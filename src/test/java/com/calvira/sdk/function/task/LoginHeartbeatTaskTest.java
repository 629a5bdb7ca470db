/*
 * Logs in with a phone number, then advances the main looper five minutes at a time. The backend
 * should count one heartbeat for that userNo per step.
 */
package com.calvira.sdk.function.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calvira.sdk.manager.UserSessionManager;

import backend.Backend;
import host.Host;
import host.Players;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** After a phone login the heartbeat tells the backend the player is online, once each step of the config (5 minutes). */
@RunWith(RobolectricTestRunner.class)
public class LoginHeartbeatTaskTest {

    @Test
    public void loggedInPlayerSendsAHeartbeatEachStep() throws Exception {
        Host host = Players.loggedIn("13800007001");
        String userNo = UserSessionManager.getCurrentUserInfo().getUserNo();
        // Logging in does not send a heartbeat itself, so the count starts at zero.
        assertEquals(0, Backend.heartbeatsOf(userNo));

        // Five minutes is one config step; settle lets the request finish before the count is
        // read. So 5 minutes gives 1 and 10 minutes gives 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        host.settle(1000);
        assertEquals(1, Backend.heartbeatsOf(userNo));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        host.settle(1000);
        assertEquals(2, Backend.heartbeatsOf(userNo));
    }
}

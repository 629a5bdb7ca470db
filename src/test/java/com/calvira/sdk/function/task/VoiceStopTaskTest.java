package com.calvira.sdk.function.task;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calvira.sdk.function.navigation.UiRouter;
import com.calvira.sdk.function.voice.VoiceManager;
import com.fenvivex.xhfgame.MainActivity;

import backend.Backend;
import host.Host;
import host.Players;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Back in the game with the voice channel still open, the heartbeat keeps its member list up to date. */
@RunWith(RobolectricTestRunner.class)
public class VoiceStopTaskTest {

    @Test
    public void memberWhoJoinsShowsWhileThePlayerIsInTheGame() throws Exception {
        Host host = Players.loggedIn("13800007005");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        UiRouter.navigate(host.top(), 10); // the user center's voice item: the player opens a room
        host.settle(500);
        host.line("tap tv_create").settle(2000);
        host.line("tap tv_back"); // back to the game, still in the channel
        assertEquals(MainActivity.class, host.top().getClass());
        VoiceManager voice = VoiceManager.getInstance();
        assertEquals(1, voice.getMembers().size());

        assertTrue(Backend.joinRoom(voice.getCurrentCheat().roomId, "friend"));
        host.settle(6000); // the list is fetched at most every 5 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        host.settle(1000);
        assertEquals(2, voice.getMembers().size());
    }
}

package com.calvira.sdk.function.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.calvira.sdk.entity.VoiceMemberUserInfo;
import com.calvira.sdk.function.navigation.UiRouter;
import com.calvira.sdk.function.voice.ui.XJVoiceChannelActivity;
import com.calvira.sdk.function.voice.ui.XJVoiceMainActivity;
import com.calvira.sdk.function.voice.ui.XJVoiceMemberManagerActivity;
import com.fenvivex.xhfgame.MainActivity;

import host.Host;
import host.Players;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Team voice chat (the backend config has it on) through the voice-engine stand-in, no audio. */
@RunWith(RobolectricTestRunner.class)
public class VoiceJobsTest {

    @Test
    public void ownerCreatesARoomJoinsTheChannelTogglesTheMicAndManagesMembers() throws Exception {
        Host host = Players.loggedIn("13800000002");
        VoiceManager voice = VoiceManager.getInstance();

        // the microphone request is interrupted (Android answers with no results): the channel closes without joining
        host.playerAnswersPermissions = true; // Android's permission screen stays up
        UiRouter.navigate(host.top(), 10);
        host.settle(500);
        host.line("tap tv_create");
        host.settle(2000);
        host.top().getFragmentManager().findFragmentByTag("").onRequestPermissionsResult(256, new String[0], new int[0]);
        host.settle(500);
        assertEquals(MainActivity.class, host.top().getClass());
        assertEquals(null, voice.getCurrentCheat());
        host.playerAnswersPermissions = false;

        // the player refuses the microphone: the channel closes without joining
        UiRouter.navigate(host.top(), 10); // the user center's voice item
        host.settle(500);
        host.line("tap tv_create");
        host.settle(2000);
        assertEquals(MainActivity.class, host.top().getClass());
        assertEquals(null, voice.getCurrentCheat());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        UiRouter.navigate(host.top(), 10);
        host.settle(500);
        assertEquals(XJVoiceMainActivity.class, host.top().getClass());
        host.line("tap tv_create");
        host.settle(2000);
        assertEquals(XJVoiceChannelActivity.class, host.top().getClass());
        assertNotNull(voice.getCurrentCheat());
        assertEquals(1, voice.getMembers().size());
        assertTrue(((VoiceMemberUserInfo) voice.getMembers().get(0)).isMe);
        assertTrue(voice.isOwner);

        boolean mic = voice.isMicrophoneOn();
        host.line("tap iv_microphone");
        host.settle(500);
        assertEquals(!mic, voice.isMicrophoneOn());

        host.line("tap iv_menu"); // the owner's menu manages the members
        host.settle(500);
        assertEquals(XJVoiceMemberManagerActivity.class, host.top().getClass());
        host.line("back");
        host.settle(300);
        assertTrue(voice.leaveChannel());
        host.settle(500);
        assertFalse(voice.leaveChannel()); // not in a channel any more
        assertEquals(null, voice.getCurrentCheat());
    }
}

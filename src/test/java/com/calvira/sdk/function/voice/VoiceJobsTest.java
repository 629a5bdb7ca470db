package com.calvira.sdk.function.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import backend.Backend;
import com.calvira.sdk.entity.VoiceMemberUserInfo;
import com.calvira.sdk.function.navigation.UiRouter;
import com.calvira.sdk.function.voice.ui.XJVoiceChannelActivity;
import com.calvira.sdk.function.voice.ui.XJVoiceMainActivity;
import com.calvira.sdk.function.voice.ui.XJVoiceMemberManagerActivity;
import com.fenvivex.xhfgame.MainActivity;

import host.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Team voice chat (the backend config has it on) through the voice-engine stand-in, no audio. */
@RunWith(RobolectricTestRunner.class)
public class VoiceJobsTest {

    @Test
    public void ownerCreatesARoomJoinsTheChannelTogglesTheMicAndManagesMembers() throws Exception {
        Host host = new Host().boot();
        host.line("tap first_agreement_yes");
        host.settle(1000);
        host.line("tap first_agreement_yes");
        host.settle(2000);
        host.line("PlatManager.Login");
        host.settle(1000);
        host.line("type et_account 13800000002");
        host.line("tap cb_select_agreement");
        host.line("tap tv_get_code");
        host.settle(1000);
        host.line("type et_code " + Backend.codeSentTo("13800000002"));
        host.line("tap btn_next");
        host.settle(2000);
        host.line("type et_real_name 李四");
        host.line("type et_id_card 110101199001011234");
        host.line("tap btn_submit");
        host.settle(2000);
        VoiceManager voice = VoiceManager.getInstance();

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

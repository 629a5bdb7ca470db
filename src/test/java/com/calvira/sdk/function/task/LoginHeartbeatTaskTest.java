package com.calvira.sdk.function.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calvira.sdk.manager.UserSessionManager;

import backend.Backend;
import host.Host;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** After a phone login the heartbeat tells the backend the player is online, once each step of the config (5 minutes). */
@RunWith(RobolectricTestRunner.class)
public class LoginHeartbeatTaskTest {

    @Test
    public void loggedInPlayerSendsAHeartbeatEachStep() throws Exception {
        Host host = new Host().boot();
        host.line("tap first_agreement_yes").settle(1000);
        host.line("tap first_agreement_yes").settle(2000);
        host.line("PlatManager.Login").settle(2000);
        host.line("tap tv_other_number");
        host.line("tap cb_select_agreement").line("type et_account 13800007001").line("tap tv_get_code").settle(1000);
        host.line("type et_code " + Backend.codeSentTo("13800007001")).line("tap btn_next").settle(4000);
        host.line("type et_real_name 张三").line("type et_id_card 110101199001011234").line("tap btn_submit").settle(3000);
        String userNo = UserSessionManager.getCurrentUserInfo().getUserNo();
        assertEquals(0, Backend.heartbeatsOf(userNo));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        host.settle(1000);
        assertEquals(1, Backend.heartbeatsOf(userNo));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        host.settle(1000);
        assertEquals(2, Backend.heartbeatsOf(userNo));
    }
}

/*
 * Walks a logged-in player from the float ball to the help page, through its policy dialog, and on
 * to the feedback form on the game's screen. A submission without a problem type must be refused.
 * After a type is picked, the submission must reach the backend with that type and the typed
 * remark.
 */
package com.calvira.sdk.function.usercenter;

import static org.junit.Assert.*;

import com.calvira.sdk.function.base.CalviRaActivity;
import com.calvira.sdk.function.feedback.UserHelpPowerActivity;
import com.fenvivex.xhfgame.MainActivity;
import com.google.gson.JsonObject;

import backend.Backend;
import host.Host;
import host.Players;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Help and feedback from the user center: the feedback form shows on the game's screen once the help page is gone. */
@RunWith(RobolectricTestRunner.class)
public class HelpFeedbackTest {

    @Test
    public void feedbackFromTheUserCenterReachesTheBackend() throws Exception {
        Host host = Players.loggedIn("13800007777");
        // Up to four float-ball taps, stopping once the user center is on top.
        for (int i = 0; i < 4 && !(host.top() instanceof CalviRaActivity); i++) host.line("tap iv_logo");
        host.line("pick xj_main_menu 隐私政策").settle(1000);
        assertTrue(host.top() instanceof UserHelpPowerActivity);
        host.line("tap power_policy");
        assertNotNull(host.topDialog());
        host.line("back").line("tap feedback_question").settle(1000);
        assertTrue(host.top() instanceof MainActivity);

        // Only the remark is filled in, so the submit is rejected with a toast.
        host.line("type et_problem_remark 充值后元宝没到账").line("tap btn_log_problem_feedback");
        assertEquals("问题类型不能为空", ShadowToast.getTextOfLatestToast());
        host.line("tap ll_problem_feedback").line("pick list 充值问题").settle(3000); // past the 2-s guard on submit
        host.line("tap btn_log_problem_feedback").settle(1000);
        // The first feedback the backend recorded must carry both fields.
        JsonObject sent = Backend.feedbacks().get(0);
        assertEquals("充值问题", sent.get("feedbackTitle").getAsString());
        assertEquals("充值后元宝没到账", sent.get("feedbackQuestion").getAsString());
        assertNull(host.topDialog());
    }
}

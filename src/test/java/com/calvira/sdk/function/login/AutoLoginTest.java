package com.calvira.sdk.function.login;

import static org.junit.Assert.*;

import com.calvira.sdk.manager.UserSessionManager;
import com.calvira.sdk.util.XJGame;
import com.unity3d.player.UnityPlayer;

import backend.Backend;
import host.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Auto login with the last user (its own process: the SDK keeps the float ball's window in statics). */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {

    @Test
    public void autoLoginWithTheLastUser() throws Exception {
        Host host = ThirdPartyLogins.authorized();
        ThirdPartyLogins.toHomePage(host);
        host.line("tap cb_select_agreement").line("type et_account 13800003333").line("tap tv_get_code").settle(1000);
        host.line("type et_code " + Backend.codeSentTo("13800003333")).line("tap btn_next");
        ThirdPartyLogins.certifiedAndLoggedIn(host);
        XJGame.logoutAccount();
        host.settle(1000);
        UnityPlayer.MESSAGES.clear();
        LoginSession.resetFlag(); // the app starts anew: the last login was not cancelled
        host.line("PlatManager.Login").settle(4000);
        assertTrue(UnityPlayer.MESSAGES.toString().contains("onLoginSuccess"));
        assertTrue(UnityPlayer.MESSAGES.toString().contains("p13800003333"));

        String token = UserSessionManager.getCurrentUserInfo().getToken(); // the saved account picked from the list
        XJGame.logoutAccount();
        host.settle(1000);
        ThirdPartyLogins.toHomePage(host);
        for (int i = 0; i < 6; i++) host.findView("ll_xj_root").performClick(); // six quick taps turn the log on
        host.line("tap iv_select").line("pick list 0").settle(4000);
        String record = null; // the player's record in the log
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) if (item.msg.contains("UserInfo{")) record = item.msg;
        assertNotNull(record);
        assertFalse(record, record.contains(token));
    }
}

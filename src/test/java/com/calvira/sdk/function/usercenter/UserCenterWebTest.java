package com.calvira.sdk.function.usercenter;

import static org.junit.Assert.*;


import host.Host;
import host.Players;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** With the server's web user-center switch on, the float ball opens the web user center; its change-phone button works. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterWebTest {

    @Test
    public void floatBallOpensWebUserCenterWhoseButtonChangesPhone() throws Exception {
        Players.serverConfig("btSuspendedBallStatus", "100");
        Host host = Players.loggedIn("13800005555");

        for (int i = 0; i < 4 && host.top().getFragmentManager().findFragmentByTag("XJUserCenterMainWebFragment") == null; i++) {
            host.line("tap iv_logo");
        }
        host.settle(1000);
        assertTrue(host.page().contains("usercenter")); // the page the SDK posted the player's params to
        host.line("js launcher.callChangePhoneBt()").settle(1000);
        assertEquals("XJCheckCertificationActivity", host.top().getClass().getSimpleName());
    }
}

package com.calvira.sdk.function.login;

import static com.calvira.sdk.function.login.ThirdPartyLogins.*;
import static org.junit.Assert.*;

import com.mobile.auth.gatewayauth.LoginAuthActivity;

import host.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J14: TapTap login from the login home page, which Back on the one-tap page shows; a cancel reaches the game. */
@RunWith(RobolectricTestRunner.class)
public class TapTapLoginTest {

    @Test
    public void tapTapLoginAfterLeavingTheOneTapPage() throws Exception {
        Host host = authorized();
        host.line("PlatManager.Login");
        host.settle(1000);
        assertTrue(host.top() instanceof LoginAuthActivity);
        host.line("back");
        assertTrue(host.top() instanceof LoginHomeActivity);
        assertEquals(1f, host.top().getWindow().getAttributes().alpha, 0f);
        assertNull(sent("onLoginCancel"));

        host.line("tap cb_select_agreement");
        host.line("tap ll_taptap_login");
        aMomentLater();
        host.line("back"); // the player cancels TapTap's authorization: the game hears it, one-tap returns
        assertNotNull(sent("onLoginCancel"));
        assertTrue(host.top() instanceof LoginAuthActivity);
        host.line("tap tv_other_number");
        aMomentLater();
        host.line("tap ll_taptap_login");
        host.line("tap 授权登录");
        certifiedAndLoggedIn(host);
    }
}

package com.calvira.sdk.function.login;

import static com.calvira.sdk.function.login.ThirdPartyLogins.*;
import static org.junit.Assert.*;

import com.mobile.auth.gatewayauth.LoginAuthActivity;

import host.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J14: TapTap login from the login home page, which Back on the one-tap page shows. */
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
        certifiedAndLoggedIn(host);
    }
}

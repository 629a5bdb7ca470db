package com.calvira.sdk.function.login;

import static com.calvira.sdk.function.login.ThirdPartyLogins.*;

import host.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J14: TapTap login from the login home page. */
@RunWith(RobolectricTestRunner.class)
public class TapTapLoginTest {

    @Test
    public void tapTapLogin() throws Exception {
        Host host = authorized();
        toHomePage(host);
        host.line("tap cb_select_agreement");
        host.line("tap ll_taptap_login");
        certifiedAndLoggedIn(host);
    }
}

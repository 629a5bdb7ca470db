/*
 * Taps the login button for the app package com.ss.android.ugc.aweme twice. The first tap comes
 * while that package is reported as not installed, which sends onLoginFail and leaves
 * LoginHomeActivity on top. The second comes once it is installed, which goes on through
 * certification to a login.
 */
package com.calvira.sdk.function.login;

import static com.calvira.sdk.function.login.ThirdPartyLogins.*;
import static org.junit.Assert.*;

import host.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J13: Douyin login from the login home page; a failed authorization reaches the game as onLoginFail. */
@RunWith(RobolectricTestRunner.class)
public class DouYinLoginTest {

    @Test
    public void douYinLoginAfterAFailedAuthorization() throws Exception {
        Host host = authorized();
        toHomePage(host);
        host.line("tap cb_select_agreement");
        installed("com.ss.android.ugc.aweme", false);
        host.line("tap ll_douyin_login");
        assertNotNull(sent("onLoginFail"));
        assertTrue(host.top() instanceof LoginHomeActivity);

        installed("com.ss.android.ugc.aweme", true);
        host.settle(1000);
        host.line("tap ll_douyin_login");
        certifiedAndLoggedIn(host);
    }
}

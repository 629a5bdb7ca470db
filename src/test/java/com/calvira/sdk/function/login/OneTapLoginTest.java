/*
 * Checks that PlatManager.Login opens the one-tap page first, and that its one-tap button leads
 * through real-name certification to a login whose name starts with p1.
 */
package com.calvira.sdk.function.login;

import static com.calvira.sdk.function.login.ThirdPartyLogins.*;
import static org.junit.Assert.*;

import com.mobile.auth.gatewayauth.LoginAuthActivity;

import host.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J11: the one-tap (number) login opens with the login page. */
@RunWith(RobolectricTestRunner.class)
public class OneTapLoginTest {

    @Test
    public void oneTapLoginOpensWithThePageAndLogsIn() throws Exception {
        Host host = authorized();
        host.line("PlatManager.Login");
        host.settle(1000);
        assertTrue(host.top() instanceof LoginAuthActivity);
        host.line("tap 本机号码一键登录");
        // certifiedAndLoggedIn fails unless onLoginSuccess arrives with userNo, token and
        // loginName all non-empty.
        assertTrue(certifiedAndLoggedIn(host).getString("loginName").startsWith("p1"));
    }
}

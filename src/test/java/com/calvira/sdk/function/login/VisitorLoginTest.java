/*
 * Runs visitor login twice through LoginManager from the login home page. The first run registers
 * a new visitor and passes real-name certification. After a logout, the second run must return the
 * same userNo and loginName, so the cached visitor is reused rather than registered again.
 */
package com.calvira.sdk.function.login;

import static org.junit.Assert.*;

import com.calvira.sdk.entity.type.LoginType;
import com.calvira.sdk.util.XJGame;
import com.unity3d.player.UnityPlayer;

import host.Host;
import host.Players;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Visitor login (J10), dispatched through LoginManager from the login home page. */
@RunWith(RobolectricTestRunner.class)
public class VisitorLoginTest {

    @Test
    public void visitorRegistersOnceThenLogsInAgain() throws Exception {
        // The server switch is set before the app boots, so isTypeEnabled(VISITOR) holds once the
        // home page is up.
        Players.serverConfig("visitorLoginStatus", "100");
        Host host = ThirdPartyLogins.authorized();
        ThirdPartyLogins.toHomePage(host);
        assertTrue(LoginManager.getInstance().isTypeEnabled(LoginType.VISITOR));
        LoginManager.getInstance().startLogin(LoginType.VISITOR, (LoginHomeActivity) host.top(), null);
        JSONObject first = ThirdPartyLogins.certifiedAndLoggedIn(host); // a random account, registered
        XJGame.logoutAccount();
        host.settle(1000);
        UnityPlayer.MESSAGES.clear();
        // The SDK drops a sign-in started within 1 s of the last one, so the clock moves on before
        // the second visitor start.
        ThirdPartyLogins.aMomentLater();
        ThirdPartyLogins.toHomePage(host);
        LoginManager.getInstance().startLogin(LoginType.VISITOR, (LoginHomeActivity) host.top(), null);
        host.settle(4000);
        JSONObject second = new JSONObject(ThirdPartyLogins.sent("onLoginSuccess")); // the cached visitor, not registered anew
        assertEquals(first.getString("userNo"), second.getString("userNo"));
        assertEquals(first.getString("loginName"), second.getString("loginName"));
    }
}

/*
 * Turns on btBoxAutoLoginStatus in the server config, then logs a phone account in to learn its
 * userNo and login name, and logs out. It then calls LoginManager.startLogin for LoginType.BtBox
 * from the login home page. startLogin returns false while no BT-box account is present and true
 * once the host's btbox line supplies one. The game then receives onLoginSuccess for the same
 * userNo.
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

/** BT-box auto login (J15), dispatched through LoginManager from the login home page. */
@RunWith(RobolectricTestRunner.class)
public class BtBoxLoginTest {

    @Test
    public void btBoxAccountLogsIn() throws Exception {
        Players.serverConfig("btBoxAutoLoginStatus", "100");
        Host host = Players.loggedIn("13800006666"); // the account the BT-box app is signed in with
        JSONObject account = new JSONObject(ThirdPartyLogins.sent("onLoginSuccess"));
        XJGame.logoutAccount();
        host.settle(1000);
        UnityPlayer.MESSAGES.clear();
        ThirdPartyLogins.aMomentLater();
        ThirdPartyLogins.toHomePage(host);
        assertTrue(LoginManager.getInstance().isTypeEnabled(LoginType.BtBox));
        // host.top() must be the LoginHomeActivity that toHomePage opened, or the cast fails
        // before startLogin is reached.
        assertFalse(LoginManager.getInstance().startLogin(LoginType.BtBox, (LoginHomeActivity) host.top(), null)); // no account there
        ThirdPartyLogins.aMomentLater();
        host.line("btbox " + account.getString("loginName"));
        assertTrue(LoginManager.getInstance().startLogin(LoginType.BtBox, (LoginHomeActivity) host.top(), null));
        host.settle(4000);
        JSONObject info = new JSONObject(ThirdPartyLogins.sent("onLoginSuccess"));
        assertEquals(account.getString("userNo"), info.getString("userNo"));
        // The game sees the login name as p followed by the phone number.
        assertEquals("p13800006666", info.getString("loginName"));
    }
}

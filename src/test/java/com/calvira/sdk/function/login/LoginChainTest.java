package com.calvira.sdk.function.login;

import static org.junit.Assert.*;

import com.unity3d.player.UnityPlayer;

import backend.Backend;
import host.Host;
import host.Players;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The post-login chain with the server's activation-code and bind-phone switches on: a minor registers by name,
 * enters an activation code, gives a real name, binds a phone and reads the play-time tip before the game hears of it.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginChainTest {

    private static String top(Host host) {
        return host.top().getClass().getSimpleName() + (host.topDialog() == null ? "" : " " + host.topDialog());
    }

    @Test
    public void registerWithActivationCodeRealNameBindPhoneAndMinorTip() throws Exception {
        Players.serverConfig("gameActivationCodeStatus", "100", "bindPhoneStatus", "100");

        Host host = ThirdPartyLogins.authorized();
        ThirdPartyLogins.toHomePage(host);
        host.line("tap ll_oversea_login").settle(500);
        assertTrue(top(host).startsWith("LoginHomeActivity android.app.Dialog"));
        host.line("type et_password abc12345").line("tap cb_select_agreement").line("tap btn_register").settle(2000);
        host.line("tap btn_confirm").settle(1000); // no code typed: the activation dialog stays
        host.findView("et_code");
        host.line("type et_code " + Backend.unusedActivationCode()).line("tap btn_confirm").settle(3000);
        assertEquals("XJCertificationActivity", top(host));
        host.line("type et_real_name 李四").line("type et_id_card 110101201501011234").line("tap btn_submit").settle(3000);
        assertEquals("XJBindPhoneActivity", top(host));
        host.line("type et_phone 13800004444").line("tap tv_send_code").settle(1000);
        host.line("type et_code " + Backend.codeSentTo("13800004444")).line("tap btn_bind").settle(3000);
        assertEquals("ImmaturityRemainingAvailableTipsActivity", top(host));
        assertFalse(UnityPlayer.MESSAGES.toString().contains("onLoginSuccess"));
        host.line("tap btn_confirm").settle(2000);
        assertTrue(UnityPlayer.MESSAGES.toString().contains("onLoginSuccess"));
    }
}

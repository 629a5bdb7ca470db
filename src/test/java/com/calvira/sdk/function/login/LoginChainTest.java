/*
 * Covers two server-switched paths after a login. The first turns activation code and phone
 * binding on and walks a new name registration through the activation dialog, the real-name page,
 * phone binding and the play-time tip. It checks that onLoginSuccess is sent only after the tip is
 * confirmed. The second turns remote login on and registers an account directly through
 * RequestManager. It then changes SdkConstants.oaid and checks that logging in shows a code row
 * and that a tap with no code leaves the button enabled.
 */
package com.calvira.sdk.function.login;

import static org.junit.Assert.*;

import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.entity.type.LoginType;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.http.network.NetworkApi;
import com.calvira.sdk.http.network.RequestManager;
import com.calvira.sdk.http.request.login.RegisterRequest;
import com.mobile.auth.gatewayauth.LoginAuthActivity;
import com.unity3d.player.UnityPlayer;

import backend.Backend;
import host.Host;
import host.Players;
import java.nio.file.Path;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The post-login chain with the server's activation-code and bind-phone switches on: a minor registers by name,
 * enters an activation code, gives a real name, binds a phone and reads the play-time tip before the game hears of it.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginChainTest {

    /**
     * Gives the top activity's simple name, plus a space and the dialog's toString when a dialog
     * is open, so a bare name means no dialog is showing.
     */
    private static String top(Host host) {
        return host.top().getClass().getSimpleName() + (host.topDialog() == null ? "" : " " + host.topDialog());
    }

    @Test
    public void registerWithActivationCodeRealNameBindPhoneAndMinorTip() throws Exception {
        Players.serverConfig("gameActivationCodeStatus", "100", "bindPhoneStatus", "100");

        Host host = ThirdPartyLogins.authorized();
        ThirdPartyLogins.toHomePage(host);
        host.line("tap ll_oversea_login").settle(500);
        // The name login opens a dialog over LoginHomeActivity, so the check matches on a prefix
        // of the activity name and dialog class.
        assertTrue(top(host).startsWith("LoginHomeActivity android.app.Dialog"));
        host.line("type et_password abc12345").line("tap cb_select_agreement").line("tap btn_register").settle(2000);
        host.line("tap btn_confirm").settle(1000); // no code typed: the activation dialog stays
        // Looking up et_code again confirms that the activation dialog is still showing after the
        // empty confirm.
        host.findView("et_code");
        host.line("type et_code " + Backend.unusedActivationCode()).line("tap btn_confirm").settle(3000);
        assertEquals("XJCertificationActivity", top(host));
        host.line("type et_real_name 李四").line("type et_id_card 110101201501011234").line("tap btn_submit").settle(3000);
        assertEquals("XJBindPhoneActivity", top(host));
        host.line("type et_phone 13800004444").line("tap tv_send_code").settle(1000);
        host.line("type et_code " + Backend.codeSentTo("13800004444")).line("tap btn_bind").settle(3000);
        assertEquals("ImmaturityRemainingAvailableTipsActivity", top(host));
        // Until the tip is confirmed, the game has not been told of the login.
        assertFalse(UnityPlayer.MESSAGES.toString().contains("onLoginSuccess"));
        host.line("tap btn_confirm").settle(2000);
        assertTrue(UnityPlayer.MESSAGES.toString().contains("onLoginSuccess"));
    }

    @Test
    public void remoteLoginNoCodeTapLeavesButtonEnabled() throws Exception {
        // serverConfig changes Backend.configFile, so the previous value is kept here and restored
        // in finally for later tests.
        Path plain = Backend.configFile;
        Players.serverConfig("gameActivationCodeStatus", "101", "bindPhoneStatus", "101", "remoteLoginState", "100");
        try {
            Host host = new Host().boot();
            for (int page = 0; page < 2; page++) { // privacy policy, then permissions: asked once a process
                try {
                    host.line("tap first_agreement_yes").settle(1500);
                } catch (IllegalArgumentException alreadyAgreed) {
                    break;
                }
            }
            // nanoTime modulo 100000000 leaves at most eight digits after r, giving a fresh name
            // per run such as r12345678.
            String name = "r" + System.nanoTime() % 100000000L; // an account made on this phone
            RegisterRequest register = new RegisterRequest();
            register.setLoginName(name);
            register.setLoginPwd("abc12345");
            register.setYwPwd("abc12345");
            register.setTypeId(LoginType.NORMAL.getLoginType());
            // Both callbacks are empty; the account's creation is checked through Backend.account
            // after settling instead.
            RequestManager.getInstance().addCall(NetworkApi.register(register), new RequestManager.ResultCallback() {
                @Override
                public void onSuccess(Object data) {
                }

                @Override
                public void onError(XJNetworkException e) {
                }
            });
            host.settle(2000);
            assertNotNull(Backend.account(name));
            // The new oaid makes the login come from another device, which with remoteLoginState
            // on brings up the code row checked below.
            SdkConstants.oaid = "new-phone"; // the player moves to a new phone

            host.line("PlatManager.Login").settle(2000);
            // If the one-tap page opens first, tv_other_number leaves it for the login home page.
            if (host.top() instanceof LoginAuthActivity) host.line("tap tv_other_number");
            host.line("tap ll_account_login").settle(1000);
            host.line("type et_account " + name).line("type et_password abc12345");
            // The agreement box is tapped only when unchecked, since a tap toggles it and would
            // otherwise turn it off.
            if (!((android.widget.CompoundButton) host.findView("cb_select_agreement")).isChecked()) host.line("tap cb_select_agreement");
            host.line("tap btn_login").settle(3000);
            assertTrue("no code row", host.findView("et_code").isShown());
            host.line("tap btn_login").settle(1000); // no code typed
            assertTrue("login button stays off", host.findView("btn_login").isEnabled());
        } finally {
            Backend.configFile = plain;
        }
    }
}

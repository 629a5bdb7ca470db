/*
 * Creates an account by phone code, logs out, then resets its password from the account page
 * through tv_forget_psw and logs in with the new password. Each code step reads the code from
 * Backend.codeSentTo right after tv_get_code. UnityPlayer.MESSAGES is cleared after logout so the
 * final checks see only the second login.
 */
package com.calvira.sdk.function.login;

import static org.junit.Assert.*;

import com.calvira.sdk.util.XJGame;
import com.unity3d.player.UnityPlayer;

import backend.Backend;
import host.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Forgot password on the account page: a code to the bound phone, a new password, then a login with it. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @Test
    public void forgotPasswordByPhoneCodeThenLogInWithTheNewOne() throws Exception {
        Host host = ThirdPartyLogins.authorized();
        ThirdPartyLogins.toHomePage(host);
        host.line("tap cb_select_agreement").line("type et_account 13800005555").line("tap tv_get_code").settle(1000);
        // btn_next with a fresh number leads through certification to onLoginSuccess, which
        // certifiedAndLoggedIn waits for.
        host.line("type et_code " + Backend.codeSentTo("13800005555")).line("tap btn_next");
        ThirdPartyLogins.certifiedAndLoggedIn(host);
        XJGame.logoutAccount();
        host.settle(1000);
        UnityPlayer.MESSAGES.clear();

        ThirdPartyLogins.toHomePage(host);
        host.line("tap ll_account_login").settle(1000);
        host.line("tap tv_forget_psw").settle(500);
        host.line("type et_account 13800005555").line("tap tv_get_code").settle(1000);
        // A new code is needed here, read after this second tv_get_code tap.
        host.line("type et_code " + Backend.codeSentTo("13800005555")).line("tap btn_next").settle(1500);
        host.line("type et_password newpass88").line("type et_re_password newpass88").line("tap btn_update_password").settle(2000);
        host.line("type et_account 13800005555").line("type et_password newpass88").line("tap cb_select_agreement")
                .line("tap btn_login").settle(3000);
        assertTrue(UnityPlayer.MESSAGES.toString().contains("onLoginSuccess"));
        // The game sees the login name as p followed by the phone number.
        assertTrue(UnityPlayer.MESSAGES.toString().contains("p13800005555"));
    }
}

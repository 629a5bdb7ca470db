/*
 * Opens the phone registration page through LoginManager.openLoginPage with a prefilled UserInfo,
 * then checks the register button's checks in order. Mismatched passwords are refused locally and
 * a wrong code is refused by the server. Only the code actually sent to the number registers and
 * logs in, and a successful register uses that code up on the Backend.
 */
package com.calvira.sdk.function.login;

import static org.junit.Assert.*;

import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.type.LoginType;

import backend.Backend;
import host.Host;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Register by phone code (J9): the login home page opens the phone type's page through LoginManager, the code register dialog. */
@RunWith(RobolectricTestRunner.class)
public class CodeRegisterTest {

    @Test
    public void registerByPhoneCode() throws Exception {
        Host host = ThirdPartyLogins.authorized();
        ThirdPartyLogins.toHomePage(host);
        UserInfo user = new UserInfo();
        user.setLoginName("13800005555");
        user.setAreaCode("86");
        LoginManager.getInstance().openLoginPage(LoginType.PHONE, (LoginHomeActivity) host.top(), user);
        host.settle(500);
        host.line("tap tv_get_code").settle(1000);
        host.line("type et_code 1234").line("tap cb_select_agreement");
        host.line("type et_password abc12345").line("type et_re_password abc12346").line("tap btn_register").settle(500);
        // The mismatch toast appears before any request is made, so the typed code 1234 has not
        // been checked yet at this point.
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        host.line("type et_re_password abc12345").line("tap btn_register").settle(1000);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast()); // the register limit passed, the code did not
        assertNull(ThirdPartyLogins.sent("onLoginSuccess"));
        ThirdPartyLogins.aMomentLater();
        // The valid code is read from Backend.codeSentTo for the number that the earlier
        // tv_get_code tap sent a code to.
        host.line("type et_code " + Backend.codeSentTo("13800005555")).line("tap btn_register");
        JSONObject info = ThirdPartyLogins.certifiedAndLoggedIn(host);
        assertEquals("13800005555", info.getString("loginName"));
        assertNull(Backend.codeSentTo("13800005555")); // used
    }
}

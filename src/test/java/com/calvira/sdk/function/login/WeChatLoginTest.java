package com.calvira.sdk.function.login;

import static com.calvira.sdk.function.login.ThirdPartyLogins.*;
import static org.junit.Assert.*;

import com.calvira.sdk.dialog.beforelogin.SecondPrivacyAgreementActivity;
import com.mobile.auth.gatewayauth.LoginAuthActivity;

import host.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J12: WeChat login from the login home page; without WeChat on the device nothing is sent; a cancel reaches the game. */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {

    @Test
    public void weChatLoginAfterTheSecondAgreement() throws Exception {
        Host host = authorized();
        toHomePage(host);
        installed("com.tencent.mm", false);
        host.line("tap ll_weixin_login");
        assertTrue(host.top() instanceof SecondPrivacyAgreementActivity);
        host.line("tap btn_confirm");
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof LoginHomeActivity);
        assertNull(sent("onLoginSuccess"));

        installed("com.tencent.mm", true);
        host.settle(1000);
        host.line("tap ll_weixin_login");
        aMomentLater();
        host.line("back"); // the player backs out of WeChat's authorization: the game hears the cancel, one-tap returns
        assertNotNull(sent("onLoginCancel"));
        assertTrue(host.top() instanceof LoginAuthActivity);
        host.line("tap tv_other_number");
        aMomentLater();
        host.line("tap ll_weixin_login");
        host.line("tap 允许");
        certifiedAndLoggedIn(host);
    }
}

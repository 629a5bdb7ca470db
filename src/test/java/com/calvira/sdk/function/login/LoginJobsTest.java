package com.calvira.sdk.function.login;

import static org.junit.Assert.*;

import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.type.LoginType;
import com.calvira.sdk.util.XJGame;
import com.calvira.sdk.util.cache.UserCache;
import com.fenvivex.xhfgame.PlatManager;
import com.mobile.auth.gatewayauth.LoginAuthActivity;
import org.json.JSONObject;
import com.unity3d.player.UnityPlayer;

import host.Host;
import host.Players;
import android.os.SystemClock;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

/** The ways in from the game's PlatManager.Login, on the SDK's own screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    private static Host host;
    private static long clock;

    private static String last(String requestId) {
        for (int i = UnityPlayer.MESSAGES.size() - 1; i >= 0; i--) {
            if (UnityPlayer.MESSAGES.get(i).contains("\"requestId\":\"" + requestId + "\"")) return UnityPlayer.MESSAGES.get(i);
        }
        return null;
    }

    /** Each test starts the app anew (Robolectric gives each test a fresh device) and authorizes. */
    @Before
    public void authorized() throws Exception {
        // the process lives on, so its clock does too (Robolectric starts each test's clock anew)
        ShadowSystemClock.advanceBy(Duration.ofMillis(clock));
        host = new Host().boot();
        for (int page = 0; page < 2; page++) { // privacy policy, then permissions: asked once a process
            try {
                host.line("tap first_agreement_yes").settle(1500);
            } catch (IllegalArgumentException alreadyAgreed) {
                break;
            }
        }
        UnityPlayer.MESSAGES.clear();
    }

    @After
    public void keepTheClock() {
        clock = SystemClock.elapsedRealtime();
    }

    private static void realNameIfAsked() throws Exception {
        if (host.top().getClass().getSimpleName().equals("XJCertificationActivity")) {
            Players.realName(host);
        }
    }

    private static void logout() throws Exception {
        XJGame.logoutAccount();
        host.settle(1000);
    }

    @Test
    public void phoneAndSmsCodeWithRealNameThenLogout() throws Exception {
        Players.phoneLogin(host, "13800001111");
        // a new account is not yet real-name certified: the chain asks for it before the game hears of the login
        assertEquals("XJCertificationActivity", host.top().getClass().getSimpleName());
        assertNull(last("onLoginSuccess"));
        realNameIfAsked();
        JSONObject msg = new JSONObject(new JSONObject(last("onLoginSuccess").substring(last("onLoginSuccess").indexOf('{'))).getString("msg"));
        assertEquals("p13800001111", msg.getString("loginName"));
        assertFalse(msg.getString("userNo").isEmpty() || msg.getString("token").isEmpty());
        assertTrue(XJGame.isLogin());
        logout();
        assertNotNull(last("onLogoutSuccess"));
        assertFalse(XJGame.isLogin());
    }

    @Test
    public void wrongSmsCodeFails() throws Exception {
        host.line("PlatManager.Login").settle(2000);
        host.line("tap tv_other_number"); // past the one-tap page to the login home page
        host.line("tap cb_select_agreement").line("type et_account 13800002222").line("tap tv_get_code").settle(1000);
        host.line("type et_code 000000").line("tap btn_next").settle(4000);
        assertNotNull(last("onLoginFail"));
        assertNull(last("onLoginSuccess"));
    }

    @Test
    public void codeRequestUsesTheSavedAccountsAreaCode() throws Exception {
        UserInfo saved = new UserInfo(); // an account this device logged in with before, kept with its area code
        saved.setUserNo("20000001");
        saved.setLoginName("p13800008520");
        saved.setInputMobileNo("13800008520");
        saved.setAreaCode("852");
        saved.setTypeId(String.valueOf(LoginType.VALID_CODE.getLoginType()));
        UserCache.getInstance().addLoginUser(RuntimeEnvironment.getApplication(), saved);
        try {
            host.line("PlatManager.Login").settle(2000);
            if (host.top() instanceof LoginAuthActivity) host.line("tap tv_other_number");
            assertEquals("+852", ((android.widget.TextView) host.findView("tv_area_code")).getText().toString());
            for (int i = 0; i < 6; i++) host.findView("ll_xj_root").performClick(); // six quick taps turn the request log on
            host.line("tap cb_select_agreement").line("tap tv_get_code").settle(1000);
            String sent = null;
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                if (item.msg.contains("VerifyCode.jhtml") && item.msg.contains("13800008520")) sent = item.msg;
            }
            assertNotNull("no code request", sent);
            assertTrue("code request not for +852", sent.contains("\"areaCode\":\"852\""));
        } finally {
            UserCache.getInstance().removeLoginUser(RuntimeEnvironment.getApplication(), saved); // the device's store outlives the test
        }
    }

    @Test
    public void registerByNameThenLogInWithPasswordAlsoOnTheTestAccountPage() throws Exception {
        host.line("PlatManager.Login").settle(2000);
        host.line("tap tv_other_number"); // past the one-tap page to the login home page
        host.line("tap ll_oversea_login").settle(500);
        String name = ((android.widget.TextView) host.findView("et_account")).getText().toString();
        host.line("type et_password abc12345").line("tap cb_select_agreement").line("tap btn_register").settle(4000);
        realNameIfAsked();
        assertTrue(last("onLoginSuccess").contains(name));
        logout();
        UnityPlayer.MESSAGES.clear();

        host.line("PlatManager.Login").settle(2000);
        host.line("tap tv_other_number"); // past the one-tap page to the login home page
        host.line("tap ll_account_login").settle(1000);
        host.line("type et_account " + name).line("type et_password wrong999").line("tap cb_select_agreement")
                .line("tap btn_login").settle(3000);
        assertNull(last("onLoginSuccess"));
        host.line("type et_password abc12345").line("tap btn_login").settle(3000);
        assertTrue(last("onLoginSuccess").contains(name));
        logout();
        UnityPlayer.MESSAGES.clear();

        host.line("PlatManager.Login").settle(2000); // the same account on the test-account page (config switch on)
        host.line("tap tv_other_number").line("tap ll_test_account_login").settle(1000);
        assertEquals("TestNormalUserLoginActivity", host.top().getClass().getSimpleName());
        host.line("type et_account " + name).line("type et_password abc12345").line("tap cb_select_agreement")
                .line("tap btn_login").settle(3000);
        assertTrue(last("onLoginSuccess").contains(name));
    }
}

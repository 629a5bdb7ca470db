package com.calvira.sdk.function.usercenter;

import static org.junit.Assert.*;

import android.widget.TextView;
import com.unity3d.player.UnityPlayer;

import backend.Backend;
import host.Host;
import host.Players;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The user center as a player reaches it after login: the float ball opens it, each menu entry opens its page
 * (one process: the SDK keeps the float ball's window in statics, so these run as one walk through the menu).
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the walk first, then the app it leaves
public class UserCenterTest {

    private static Host host;

    private String top() {
        return host.top().getClass().getSimpleName();
    }

    private String text(String id) {
        return ((TextView) host.findView(id)).getText().toString();
    }

    /** The ball half-hides at the edge: the first touch brings it back, the next one opens the user center. */
    private void openUserCenter() throws Exception {
        for (int i = 0; i < 4 && !top().equals("CalviRaActivity"); i++) host.line("tap iv_logo");
        host.settle(1000);
    }

    private void menu(String item) throws Exception {
        openUserCenter();
        host.line("pick xj_main_menu " + item).settle(2000);
    }

    @Test
    public void floatBallAndEveryMenuPage() throws Exception {
        host = Players.loggedIn("13800006666");

        openUserCenter(); // home: who is logged in, with the coin balance
        assertEquals("p13800006666", text("xj_main_login_name"));
        assertEquals("0", text("xj_main_coin"));
        host.line("tap xj_main_recharge").settle(1500); // platform coins: the cashier page on the config's URL
        assertEquals("XJPayActivity", top());
        assertTrue(org.robolectric.Shadows.shadowOf((android.webkit.WebView) host.findView("web_view")).getLastLoadedUrl()
                .contains("/page/coinpay"));
        host.line("back").settle(500);

        menu("登陆管理"); // devices this account logged in from
        assertTrue(text("tv_addr").contains("127.0.0.1"));
        host.line("back").settle(500);

        host.line("PlatManager.SetRoleInfo {\"Level\":\"9\",\"RoleName\":\"法师\",\"ZoneID\":\"2\",\"ZoneName\":\"二区\",\"RoleId\":\"r9\"}");
        menu("礼包中心"); // the gifts the backend offers
        assertEquals("新手礼包", text("xj_gift_name"));
        host.line("tap xj_gift_action").settle(1000); // no role bound yet: pick the game's role first
        host.line("tap ll_server").line("pick list 二区").line("tap tv_confirm").settle(2000);
        assertEquals("r9", com.calvira.sdk.constant.SdkConstants.currentRoleId);
        host.line("tap xj_gift_action").settle(2000); // received: its code shows, to copy
        String giftCode = text("xj_gift_code");
        assertEquals("复制", text("xj_gift_action"));
        host.line("back").settle(500);

        menu("激活码"); // server, role and code are checked first; the gift's code then redeems for the role
        host.line("tap tv_act").settle(1000);
        assertEquals("请选择区服", ShadowToast.getTextOfLatestToast());
        host.line("tap ll_server").line("pick list 二区").line("tap ll_role").line("pick list 法师");
        host.line("type et_code " + giftCode).line("tap tv_act").settle(2000);
        assertTrue(host.top().getFragmentManager().getFragments().toString().contains("XJOperateSucFragment"));
        host.line("back").line("back").settle(500); // the success, then the code's page: the menu again

        menu("人工客服");
        assertEquals("CustomServiceActivity", top());
        host.line("tap iv_back").settle(500);

        menu("换绑手机号"); // certified already: the real name is checked again before the phone changes
        assertEquals("XJCheckCertificationActivity", top());
        host.line("tap iv_back").settle(500);

        menu("设置密码"); // a code to the bound phone, then the new password
        assertEquals("XJUpdatePasswordActivity", top());
        host.line("tap tv_get_code").settle(1000);
        host.line("type et_code " + Backend.codeSentTo("13800006666")).line("type et_password newpass66")
                .line("tap btn_next").settle(4000);
        assertEquals("修改密码成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("MainActivity", top());

        menu("加速器"); // game speed 1-10: one step up, kept on confirm
        host.line("tap ib_add_speed").line("tap btn_confirm").settle(500);
        assertEquals(2, com.calvira.sdk.constant.SdkConstants.logLevel);

        menu("账号注销"); // needs the agreement, then logs the player out
        assertEquals("AccountCancellationActivity", top());
        host.line("tap cb_agree").line("tap btn_submit").settle(3000);
        assertTrue(UnityPlayer.MESSAGES.toString().contains("onLogoutSuccess"));
    }

    @Test
    public void serverChangeAsksForTheRoleAgain() throws Exception {
        if (host == null) host = Players.authorized(); // else after the walk: its account is gone, a new one logs in
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMinutes(10)); // the process's clock runs on
        Players.phoneLogin(host, "13800006677");
        Players.realName(host);
        host.line("PlatManager.SetRoleInfo {\"Level\":\"9\",\"RoleName\":\"法师\",\"ZoneID\":\"2\",\"ZoneName\":\"二区\",\"RoleId\":\"r9\"}");
        host.line("PlatManager.SetRoleInfo {\"Level\":\"5\",\"RoleName\":\"战士\",\"ZoneID\":\"3\",\"ZoneName\":\"三区\",\"RoleId\":\"r5\"}");
        menu("激活码");
        host.line("tap ll_server").line("pick list 二区").line("tap ll_role").line("pick list 法师");
        host.line("tap ll_server").line("pick list 三区"); // 法师 is a role of 二区
        host.line("type et_code ABCD2345").line("tap tv_act").settle(2000);
        assertEquals("请选择发放奖品角色", ShadowToast.getTextOfLatestToast());
    }
}

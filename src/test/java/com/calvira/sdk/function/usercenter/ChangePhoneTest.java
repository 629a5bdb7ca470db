package com.calvira.sdk.function.usercenter;

import static org.junit.Assert.*;

import com.calvira.sdk.manager.UserSessionManager;
import com.calvira.sdk.util.XJGame;
import com.unity3d.player.UnityPlayer;

import backend.Backend;
import host.Host;
import host.Players;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Change phone from the user center: the real name is checked again, a code goes to the old phone, then the new
 * phone gets its code and is bound; the next login by the new phone finds the same account.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneTest {

    private Host host;

    private String top() {
        return host.top().getClass().getSimpleName();
    }

    @Test
    public void changePhoneThenLogInByTheNewOne() throws Exception {
        host = Players.loggedIn("13800007777");

        for (int i = 0; i < 4 && !top().equals("CalviRaActivity"); i++) host.line("tap iv_logo"); // the float ball
        host.settle(1000);
        host.line("pick xj_main_menu 换绑手机号").settle(2000);
        assertEquals("XJCheckCertificationActivity", top());
        host.line("type et_real_name 张三").line("type et_id_card 110101199001011234").line("tap btn_submit").settle(3000);
        assertEquals("XJVerifyPhoneCodeActivity", top()); // a code to the phone bound now
        host.line("tap tv_send_code").settle(1000);
        host.line("type et_code " + Backend.codeSentTo("13800007777")).line("tap btn_next").settle(3000);
        assertEquals("XJBindPhoneActivity", top());

        host.line("type et_phone 2390000888").line("type et_code 123456").line("tap btn_bind").settle(1000);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        host.line("type et_phone 13900008888").line("tap tv_send_code").settle(1000);
        host.line("type et_code " + Backend.codeSentTo("13900008888")).line("tap btn_bind").settle(3000);
        assertEquals("绑定手机号成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13900008888", UserSessionManager.getCurrentUserInfo().getNewBindMobileNo());

        XJGame.logoutAccount();
        host.settle(1000);
        UnityPlayer.MESSAGES.clear();
        Players.phoneLogin(host, "13900008888");
        assertTrue(UnityPlayer.MESSAGES.toString(), UnityPlayer.MESSAGES.toString().contains("p13800007777"));
    }
}

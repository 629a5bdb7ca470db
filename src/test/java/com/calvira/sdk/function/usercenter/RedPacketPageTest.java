package com.calvira.sdk.function.usercenter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import com.calvira.sdk.manager.UserSessionManager;

import host.Host;
import host.Players;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * With the server's red-packet switch on, the float ball opens the red-packet page; the page reads the game's role
 * and leads to the user center.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketPageTest {

    @Test
    public void floatBallOpensRedPacketPageWhichLeadsToUserCenter() throws Exception {
        Players.serverConfig("redPacketSuspendedBallStatus", "100", "redPacketSuspendedBallStatusUrl", "/page/redpacket");
        Host host = Players.loggedIn("13800009999");

        for (int i = 0; i < 4 && host.top().getFragmentManager().findFragmentByTag("XJUserCenterMainWebRedPacketFragment") == null; i++) {
            host.line("tap iv_logo_red_packet"); // the ball shows the red packet
        }
        host.settle(1000);
        assertTrue(shadowOf((WebView) host.findView("webview")).getLastLoadedUrl().endsWith("/page/redpacket"));
        assertTrue(host.page().contains("redpacket"));
        host.line("PlatManager.SetRoleInfo {\"Level\":\"7\",\"RoleName\":\"剑客\",\"ZoneID\":\"3\",\"ZoneName\":\"三区\",\"RoleId\":\"r7\"}");
        Object launcher = shadowOf((WebView) host.findView("webview")).getJavascriptInterface("launcher");
        String role = (String) launcher.getClass().getMethod("getUserRoleInfo").invoke(launcher); // the page asks whom it shows
        assertTrue(role, role.contains("r7") && role.contains(UserSessionManager.getCurrentUserInfo().getUserNo()));
        host.line("js launcher.goUserCenter()").settle(1000);
        assertNotNull(host.top().getFragmentManager().findFragmentByTag("XJUserCenterMainFragment"));
    }
}

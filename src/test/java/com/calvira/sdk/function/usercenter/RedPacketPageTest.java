package com.calvira.sdk.function.usercenter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import com.calvira.sdk.manager.UserSessionManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import backend.Backend;
import host.Host;
import java.nio.file.Files;
import java.nio.file.Path;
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
        JsonObject config = JsonParser.parseString(Files.readString(Backend.configFile)).getAsJsonObject();
        config.addProperty("redPacketSuspendedBallStatus", "100");
        config.addProperty("redPacketSuspendedBallStatusUrl", "/page/redpacket");
        Path file = Files.createTempFile("serviceSwitch", ".json");
        Files.writeString(file, config.toString());
        Backend.configFile = file;

        Host host = new Host().boot();
        host.line("tap first_agreement_yes").settle(1000);
        host.line("tap first_agreement_yes").settle(2000);
        host.line("PlatManager.Login").settle(2000);
        host.line("tap tv_other_number"); // past the one-tap page to the login home page
        host.line("tap cb_select_agreement").line("type et_account 13800009999").line("tap tv_get_code").settle(1000);
        host.line("type et_code " + Backend.codeSentTo("13800009999")).line("tap btn_next").settle(4000);
        host.line("type et_real_name 张三").line("type et_id_card 110101199001011234").line("tap btn_submit").settle(3000);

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

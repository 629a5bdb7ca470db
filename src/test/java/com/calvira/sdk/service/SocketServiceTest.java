package com.calvira.sdk.service;

import static org.junit.Assert.*;

import android.view.View;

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

/** With the red-dot switches on, the float ball shows a red dot once a customer-service message waits for the player. */
@RunWith(RobolectricTestRunner.class)
public class SocketServiceTest {

    @Test
    public void newMessageShowsTheRedDotOnTheBall() throws Exception {
        JsonObject config = JsonParser.parseString(Files.readString(Backend.configFile)).getAsJsonObject();
        config.addProperty("cimRedDotStatus", "100");
        config.addProperty("cimRedDotSuspendedBallStatus", "100");
        Path file = Files.createTempFile("serviceSwitch", ".json");
        Files.writeString(file, config.toString());
        Backend.configFile = file;

        Host host = new Host().boot();
        host.line("tap first_agreement_yes").settle(1000);
        host.line("tap first_agreement_yes").settle(2000);
        host.line("PlatManager.Login").settle(2000);
        host.line("tap tv_other_number");
        host.line("tap cb_select_agreement").line("type et_account 13800007004").line("tap tv_get_code").settle(1000);
        host.line("type et_code " + Backend.codeSentTo("13800007004")).line("tap btn_next").settle(4000);
        host.line("type et_real_name 张三").line("type et_id_card 110101199001011234").line("tap btn_submit").settle(3000);
        View dot = host.findView("iv_customer_msg");
        assertNotEquals(View.VISIBLE, dot.getVisibility());

        assertTrue(Backend.postMessage(UserSessionManager.getCurrentUserInfo().getUserNo(), "您反馈的问题已回复"));
        host.settle(2000);
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertEquals(1, SocketService.totalMsgCount);
    }
}

package com.calvira.sdk.function.usercenter;

import static org.junit.Assert.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import backend.Backend;
import host.Host;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** With the server's web user-center switch on, the float ball opens the web user center; its change-phone button works. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterWebTest {

    @Test
    public void floatBallOpensWebUserCenterWhoseButtonChangesPhone() throws Exception {
        JsonObject config = JsonParser.parseString(Files.readString(Backend.configFile)).getAsJsonObject();
        config.addProperty("btSuspendedBallStatus", "100");
        Path file = Files.createTempFile("serviceSwitch", ".json");
        Files.writeString(file, config.toString());
        Backend.configFile = file;

        Host host = new Host().boot();
        host.line("tap first_agreement_yes").settle(1000);
        host.line("tap first_agreement_yes").settle(2000);
        host.line("PlatManager.Login").settle(2000);
        host.line("tap tv_other_number"); // past the one-tap page to the login home page
        host.line("tap cb_select_agreement").line("type et_account 13800005555").line("tap tv_get_code").settle(1000);
        host.line("type et_code " + Backend.codeSentTo("13800005555")).line("tap btn_next").settle(4000);
        host.line("type et_real_name 张三").line("type et_id_card 110101199001011234").line("tap btn_submit").settle(3000);

        for (int i = 0; i < 4 && host.top().getFragmentManager().findFragmentByTag("XJUserCenterMainWebFragment") == null; i++) {
            host.line("tap iv_logo");
        }
        host.settle(1000);
        assertTrue(host.page().contains("usercenter")); // the page the SDK posted the player's params to
        host.line("js launcher.callChangePhoneBt()").settle(1000);
        assertEquals("XJCheckCertificationActivity", host.top().getClass().getSimpleName());
    }
}

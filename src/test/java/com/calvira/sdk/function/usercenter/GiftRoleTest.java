package com.calvira.sdk.function.usercenter;

import static org.junit.Assert.*;

import android.widget.TextView;
import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.function.base.CalviRaActivity;
import com.calvira.sdk.util.XJGame;

import host.Host;
import host.Players;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The gift center's bound role belongs to the account that bound it: the next account binds its own. */
@RunWith(RobolectricTestRunner.class)
public class GiftRoleTest {

    private Host host;

    /** The player's role reported by the game, then 领取 in the gift center: the role is bound, the gift claimed. */
    private void claimAs(String roleId, String zone) throws Exception {
        host.line("PlatManager.SetRoleInfo {\"Level\":\"9\",\"RoleName\":\"法师\",\"ZoneID\":\"2\",\"ZoneName\":\"" + zone + "\",\"RoleId\":\"" + roleId + "\"}");
        for (int i = 0; i < 4 && !(host.top() instanceof CalviRaActivity); i++) host.line("tap iv_logo"); // the float ball
        host.line("pick xj_main_menu 礼包中心").settle(2000);
        host.line("tap xj_gift_action").settle(1000);
        assertNotNull("no bind-role dialog", host.topDialog());
        host.line("tap ll_server").line("pick list " + zone).line("tap tv_confirm").settle(2000);
        assertEquals(roleId, SdkConstants.currentRoleId);
        host.line("tap xj_gift_action").settle(2000);
        assertEquals("复制", ((TextView) host.findView("xj_gift_action")).getText().toString());
    }

    @Test
    public void secondAccountBindsItsOwnRole() throws Exception {
        host = Players.loggedIn("13800002311");
        claimAs("r9", "二区");
        XJGame.logoutAccount();
        host.settle(1000);
        Players.phoneLogin(host, "13800002322");
        Players.realName(host);
        claimAs("r10", "三区");
    }
}

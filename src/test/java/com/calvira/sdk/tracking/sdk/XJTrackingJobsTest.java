/*
 * Pays from the game while only authorized and not logged in, then checks that the game is told
 * onPayFailed and that the backend recorded exactly two tracking points, pay start and then pay
 * result.
 */
package com.calvira.sdk.tracking.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.Backend;
import com.fenvivex.xhfgame.PlatManager;
import com.unity3d.player.UnityPlayer;

import host.Host;
import host.Players;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The in-house tracking cloud (on in the backend config) receives the SDK's tracking points. */
@RunWith(RobolectricTestRunner.class)
public class XJTrackingJobsTest {

    @Test
    public void payBeforeLoginPostsItsTrackingPoints() throws Exception {
        Host host = Players.authorized();
        PlatManager.Pay("{\"OrderMoney\":\"6\",\"OrderUsdMoney\":\"1\",\"OrderNo\":\"g1\",\"Level\":\"3\",\"RoleName\":\"r\","
                + "\"RoleId\":\"9\",\"ZoneID\":\"1\",\"ZoneName\":\"z\",\"ProductName\":\"gems\",\"ProductId\":\"p6\","
                + "\"BillingPoint\":\"b\",\"ProductType\":\"1\"}");
        host.settle(1500);
        // MESSAGES holds everything sent to Unity so far; with no login the payment fails.
        assertTrue(UnityPlayer.MESSAGES.toString().contains("onPayFailed"));
        // Comparing the text of the whole list also proves the order and that no other point was
        // tracked.
        assertEquals("[point_pay_start, point_pay_result]", Backend.trackedEvents().toString());
    }
}

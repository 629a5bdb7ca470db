package com.calvira.sdk.service;

import static org.junit.Assert.*;

import android.view.View;

import com.calvira.sdk.manager.UserSessionManager;

import backend.Backend;
import host.Host;
import host.Players;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** With the red-dot switches on, the float ball shows a red dot once a customer-service message waits for the player. */
@RunWith(RobolectricTestRunner.class)
public class SocketServiceTest {

    @Test
    public void newMessageShowsTheRedDotOnTheBall() throws Exception {
        Players.serverConfig("cimRedDotStatus", "100", "cimRedDotSuspendedBallStatus", "100");
        Host host = Players.loggedIn("13800007004");
        View dot = host.findView("iv_customer_msg");
        assertNotEquals(View.VISIBLE, dot.getVisibility());

        assertTrue(Backend.postMessage(UserSessionManager.getCurrentUserInfo().getUserNo(), "您反馈的问题已回复"));
        host.settle(2000);
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertEquals(1, SocketService.totalMsgCount);
    }
}

package com.fenvivex.xhfgame;

import static org.junit.Assert.*;

import com.unity3d.player.UnityPlayer;

import host.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatManagerAuthFailTest {

    @Test
    public void authorizationFailsWithoutTheBackend() throws Exception {
        Host host = new Host().boot(false);
        host.settle(2000);
        String all = UnityPlayer.MESSAGES.toString();
        assertTrue(all, all.contains("onAuthFailed") && !all.contains("onAuthSuccess"));
        assertFalse(PlatManager.GetAuthState());
    }
}

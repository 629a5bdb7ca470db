/*
 * Boots the host twice without a successful authorization, once with no active network and once as
 * the runner leaves it, and checks that Unity is told onAuthFailed and never onAuthSuccess.
 */
package com.fenvivex.xhfgame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.unity3d.player.UnityPlayer;

import host.Host;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the offline case first: its authorization is the app's first
public class PlatManagerAuthFailTest {

    @Test
    public void authorizationFailsOffline() throws Exception {
        android.net.ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
        // With no active network info the device counts as offline for anything that asks
        // ConnectivityManager.
        shadowOf(cm).setActiveNetworkInfo(null); // the device is offline
        // Cleared so that only this boot's messages are checked.
        UnityPlayer.MESSAGES.clear();
        Host host = new Host().boot(false);
        host.settle(1000);
        String all = UnityPlayer.MESSAGES.toString();
        assertTrue(all, all.contains("onAuthFailed") && !all.contains("onAuthSuccess"));
    }

    @Test
    public void authorizationFailsWithoutTheBackend() throws Exception {
        Host host = new Host().boot(false);
        host.settle(2000);
        String all = UnityPlayer.MESSAGES.toString();
        assertTrue(all, all.contains("onAuthFailed") && !all.contains("onAuthSuccess"));
        // After the failure GetAuthState also reports that the app is not authorized.
        assertFalse(PlatManager.GetAuthState());
    }
}

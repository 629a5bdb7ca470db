/*
 * Drives the SDK's VPN check on the main looper. With the server config's VPN limit on, a first
 * idle with no VPN must leave no dialog. A connected VPN network is then added to Robolectric's
 * ConnectivityManager, and the next idle must show a MessageDialog. Back cannot close that dialog,
 * and it shows the config's message and a leave-the-game button.
 */
package com.calvira.sdk.function.task;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.calvira.sdk.dialog.common.MessageDialog;

import host.Host;
import host.Players;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

/** With the config's VPN limit on, a VPN turned on blocks the game with a dialog whose only way out leaves it. */
@RunWith(RobolectricTestRunner.class)
public class VpnCheckTaskTest {

    @Test
    public void vpnOnBlocksTheGame() throws Exception {
        // Config keys and values go in alternating pairs; the message set here is the exact text
        // the dialog is later checked to show.
        Players.serverConfig("vpnLimitStatus", "100", "vpnLimitStatusMsg", "检测到您正在使用VPN，请关闭后再进入游戏");
        Host host = Players.authorized();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // no VPN: the check finds none
        host.settle(500);
        assertNull(host.topDialog());

        // The network gets both connected VPN network info and capabilities carrying
        // TRANSPORT_VPN, so it looks like a live VPN through either API.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        Network vpn = ShadowNetwork.newInstance(7);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(cm).addNetwork(vpn, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_VPN, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(cm).setNetworkCapabilities(vpn, caps);
        // A second ten-second idle lets the check run again now that the VPN network exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        host.settle(500);
        Dialog dialog = host.topDialog();
        assertTrue(dialog instanceof MessageDialog);
        host.line("back"); // it can't be dismissed: leaving the game is the only way on
        assertTrue(dialog.isShowing());
        assertEquals("检测到您正在使用VPN，请关闭后再进入游戏", ((TextView) host.findView("tv_content")).getText().toString());
        assertEquals("离开游戏", ((TextView) host.findView("tv_confirm")).getText().toString());
    }
}

/*
 * Logs in as a visitor and passes real-name certification, then advances the main looper to the
 * visitors' 60-minute limit. At 59 minutes no dialog is up; at 60 a MessageDialog appears that
 * Back cannot close, telling the player the trial time is over.
 */
package com.calvira.sdk.function.task;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import com.calvira.sdk.dialog.common.MessageDialog;
import com.calvira.sdk.entity.type.LoginType;
import com.calvira.sdk.function.login.LoginHomeActivity;
import com.calvira.sdk.function.login.LoginManager;

import host.Host;
import host.Players;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A visitor plays for the visitors' time limit (60 heartbeat minutes); then a dialog that can't be closed stops play. */
@RunWith(RobolectricTestRunner.class)
public class VisitorTimeTaskTest {

    @Test
    public void visitorIsStoppedWhenTheTrialTimeIsUp() throws Exception {
        // Visitor login is switched on in the server config before the app boots, so LoginManager
        // accepts the VISITOR type.
        Players.serverConfig("visitorLoginStatus", "100");
        Host host = Players.authorized();
        host.line("PlatManager.Login").settle(2000);
        host.line("tap tv_other_number"); // past the one-tap page to the login home page
        LoginManager.getInstance().startLogin(LoginType.VISITOR, (LoginHomeActivity) host.top(), null);
        host.settle(2000);
        Players.realName(host);

        // Moving 59 minutes and then 1 more brackets the limit: one minute short shows nothing,
        // which ties the dialog to the 60th minute.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(59));
        host.settle(500);
        assertNull(host.topDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        host.settle(500);
        assertTrue(host.topDialog() instanceof MessageDialog);
        // Back leaves the dialog showing, so play stays stopped.
        host.line("back");
        assertTrue(host.topDialog().isShowing());
        assertEquals("游客体验时间已到，请注册或绑定正式账号后继续游戏", ((TextView) host.findView("tv_content")).getText().toString());
    }
}

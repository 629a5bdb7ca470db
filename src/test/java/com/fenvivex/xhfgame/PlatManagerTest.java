/*
 * Checks PlatManager's game-facing calls once the host has authorized, with one Host shared in a
 * static field that the first test to need it creates. Most checks read what the SDK sent to Unity
 * through UnityPlayer.MESSAGES, or look at Robolectric's shadows for the clipboard, the vibrator,
 * the media store and permissions. The two tests that reach an exit path install a SecurityManager
 * that turns System.exit into a SecurityException and remove it again in finally.
 */
package com.fenvivex.xhfgame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.view.KeyEvent;

import cn.thinkingdata.analytics.TDAnalytics;
import com.calvira.sdk.constant.PathConstants;
import com.calvira.sdk.util.XJGame;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.security.Permission;

import host.Host;
import host.Players;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game's calls into PlatManager after a successful authorization. */
@RunWith(RobolectricTestRunner.class)
public class PlatManagerTest {

    /**
     * Static, so the host authorizes once per class run and later tests reuse it.
     */
    private static Host host;

    private static boolean sent(String requestId) {
        return UnityPlayer.MESSAGES.toString().contains("\"requestId\":\"" + requestId + "\"");
    }

    private static Host authorized() throws Exception {
        if (host == null) {
            host = Players.authorized();
        }
        // Robolectric forgets granted permissions between tests; the app was installed with this one
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        return host;
    }

    @Test
    public void authorizesAndAnswersSmallQueries() throws Exception {
        authorized();
        assertTrue(sent("onAuthSuccess"));
        assertTrue(PlatManager.GetAuthState());
        assertTrue(XJGame.isInited());
        // Authorized but not yet logged in, so the user name reads as an empty string.
        assertFalse(XJGame.isLogin());
        assertEquals("", XJGame.getUserName());
        XJGame.setDebugMode(true);
        // setDebugMode switches SdkConstants.enabled and is turned off again so later tests are
        // not affected.
        assertTrue(com.calvira.sdk.constant.SdkConstants.enabled);
        XJGame.setDebugMode(false);
        assertNotNull(XJGame.getSDKVersion());
        assertTrue(XJGame.getSDKVersion().endsWith("2.3.6.1"));
        assertFalse(PlatManager.GetPackageInfo().getString("GamePid").isEmpty());
        assertTrue(PlatManager.CheckPermissionIsOpen());
        assertFalse(PlatManager.GetDeviceId().isEmpty()); // the OAID stand-in fails: falls back to the Android id
    }

    @Test
    public void forwardsLifecycleAndBackExits() throws Exception {
        authorized();
        UnityPlayer.MESSAGES.clear();
        // Each lifecycle call is passed on to Unity, and the message for onActivityResult carries
        // a requestCode field.
        PlatManager.onPause();
        PlatManager.onResume();
        PlatManager.onActivityResult(7, -1, null);
        assertTrue(sent("onPause") && sent("onResume"));
        assertTrue(UnityPlayer.MESSAGES.toString().contains("requestCode"));
        // The back key reaches Unity as onKeyDown and brings up the exit button looked up on the
        // next line.
        host.line("back");
        assertTrue(sent("onKeyDown"));
        host.findView("btn_exit");
        // checkPermission allows everything so that setting and clearing the manager still works,
        // while checkExit throws so System.exit cannot end the test JVM; onExit therefore has to
        // be sent before the exit call.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            host.line("tap btn_exit");
        } catch (SecurityException expected) {
        } finally {
            // Removed in finally so that later tests run without the manager even if the tap
            // throws something else.
            System.setSecurityManager(null);
        }
        assertTrue(sent("onExit"));
    }

    @Test
    public void clipboardVibrateAndPhoto() throws Exception {
        authorized();
        PlatManager.CopyToClipboard("code-123", false);
        assertEquals("code-123", PlatManager.GetTextFromClipboard());
        PlatManager.Vibrate(200);
        Vibrator vibrator = (Vibrator) PlatManager.CurrentApp.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        File img = new File(PlatManager.CurrentApp.getExternalFilesDir(null), "shot.png");
        // Three known bytes are written to the app's external files directory, and SaveToPhoto is
        // expected to copy them into the gallery.
        java.nio.file.Files.write(img.toPath(), new byte[]{1, 2, 3});
        PlatManager.SaveToPhoto("album", "shot.png");
        android.net.Uri saved = android.content.ContentUris.withAppendedId(
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1); // the gallery's first picture
        try (java.io.InputStream in = PlatManager.CurrentApp.getContentResolver().openInputStream(saved)) {
            // Matching bytes show that the file's contents were copied and not only an empty entry
            // created.
            assertArrayEquals(new byte[]{1, 2, 3}, in.readAllBytes());
        }
        NotchSizeActivity.getNotchSize();
        // The notch size reaches Unity asynchronously, so settle lets the reply go out before it
        // is checked.
        host.settle(200);
        assertTrue(sent("getNotchSize"));
    }

    @Test
    public void analyticsReachThinkingData() throws Exception {
        authorized();
        TDAnalyticsManager.TDTackLoginAccountId("u1");
        TDAnalyticsManager.TDSetSuperProperties("{\"gamePid\":\"1\",\"zoneId\":\"z9\",\"level\":\"3\",\"coin\":\"1\","
                + "\"diamond\":\"2\",\"speed_card\":\"0\",\"energy\":\"5\"}");
        TDAnalyticsManager.TDTrack("{\"eventName\":\"open_shop\",\"desc\":\"d\"}");
        // The most recent recorded event has to carry both the zone from the super properties and
        // the account id set before it.
        String last = TDAnalytics.getEvents().get(TDAnalytics.getEvents().size() - 1);
        assertTrue(last, last.startsWith("open_shop") && last.contains("z9") && last.contains("account=u1"));
    }

    @Test
    public void crashIsLoggedToTheLogDir() throws Exception {
        authorized();
        File dir = new File(PathConstants.getLogDir(PlatManager.CurrentApp));
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            // Calls the process-wide default handler directly with a test exception; it writes a
            // crash_ file into the log directory and then tries to exit, which the security
            // manager turns into a SecurityException.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(null);
        }
        File[] logs = dir.listFiles((d, n) -> n.startsWith("crash_"));
        // Exactly one crash_ file is expected in the log directory after the single call.
        assertTrue(logs != null && logs.length == 1);
    }

    @Test
    public void forcedPermissionOpensSettingsUntilGrantedThenAuthorizes() throws Exception {
        authorized();
        boolean[] authorized = {false};
        // The callback only flips the flag, so it shows whether the permission flow finished with
        // every permission granted.
        XJGame.showRequestPermission2Set(host.top(), () -> authorized[0] = true);
        host.settle(500);
        host.playerAnswersPermissions = true;
        host.line("tap power_agree"); // storage and phone state not granted: the app's settings page opens
        // Without the permissions the agree button opens the app's settings page and the callback
        // has not run.
        assertFalse(authorized[0]);
        host.line("allow"); // the player switches on there what the manifest asks for
        host.line("tap power_agree");
        assertTrue(authorized[0]);
    }
}

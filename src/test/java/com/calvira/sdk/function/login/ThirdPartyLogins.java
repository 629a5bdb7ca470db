package com.calvira.sdk.function.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.mobile.auth.gatewayauth.LoginAuthActivity;
import com.unity3d.player.UnityPlayer;

import host.Host;
import host.Players;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * Steps the third-party login tests share. Each way in has its own test class: the SDK keeps its state in
 * statics and Robolectric restarts the device (clock, instrumentation) for each test method.
 */
final class ThirdPartyLogins {

    private ThirdPartyLogins() {
    }

    /** The app booted and authorized with the two consent taps. */
    static Host authorized() throws Exception {
        Host host = Players.authorized();
        UnityPlayer.MESSAGES.clear();
        return host;
    }

    /** PlatManager.Login opens the one-tap page; "other number" leads to the login home page. */
    static void toHomePage(Host host) throws Exception {
        host.line("PlatManager.Login");
        host.settle(1000);
        assertTrue(host.top() instanceof LoginAuthActivity);
        host.line("tap tv_other_number");
        assertTrue(host.top() instanceof LoginHomeActivity);
    }

    /** The message the game got last with this request id, or null. */
    static String sent(String requestId) throws Exception {
        String found = null;
        for (String line : UnityPlayer.MESSAGES) {
            JSONObject m = new JSONObject(line.substring(line.indexOf(' ') + 1));
            if (requestId.equals(m.getString("requestId"))) found = m.getString("msg");
        }
        return found;
    }

    /** A new account passes the real-name step of the post-login chain; the game then gets onLoginSuccess. */
    static JSONObject certifiedAndLoggedIn(Host host) throws Exception {
        host.settle(2000);
        host.line("type et_real_name 张三");
        host.line("type et_id_card 110101199001011234");
        host.line("tap btn_submit");
        host.settle(2000);
        String msg = sent("onLoginSuccess");
        assertNotNull(UnityPlayer.MESSAGES.toString(), msg);
        JSONObject info = new JSONObject(msg);
        assertFalse(info.getString("userNo").isEmpty());
        assertFalse(info.getString("token").isEmpty());
        assertFalse(info.getString("loginName").isEmpty());
        return info;
    }

    /** The player takes a moment before the next tap (the SDK drops sign-ins started within 1 s of the last). */
    static void aMomentLater() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** Takes a sign-in app off the device, or puts it back. */
    static void installed(String app, boolean on) {
        if (on) {
            android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
            info.packageName = app;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        } else {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage(app);
        }
    }
}

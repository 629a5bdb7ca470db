/*
 * Sets the SIM state to absent, then checks that PlatManager.Login lands on the login home page as
 * the manual page, and that the game hears of no failure.
 */
package com.calvira.sdk.function.login;

import static com.calvira.sdk.function.login.ThirdPartyLogins.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;

import host.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J11: on a phone without a SIM card the one-tap token fails; the login home page shows its manual page. */
@RunWith(RobolectricTestRunner.class)
public class OneTapFailureTest {

    @Test
    public void withoutASimCardTheManualPageShows() throws Exception {
        Host host = authorized();
        // The SIM state is changed after authorization but before the login call, so the one-tap
        // attempt that PlatManager.Login starts finds no card.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setSimState(TelephonyManager.SIM_STATE_ABSENT);
        host.line("PlatManager.Login");
        host.settle(1000);
        assertTrue(host.top() instanceof LoginHomeActivity);
        assertEquals(1f, host.top().getWindow().getAttributes().alpha, 0f);
        // With the logo shown and the back arrow gone, this is the manual page the player starts
        // on.
        assertEquals(View.VISIBLE, host.findView("iv_logo").getVisibility());
        assertEquals(View.GONE, host.findView("iv_back").getVisibility());
        // sent returns null, so the failed one-tap attempt never reached the game as onLoginFail.
        assertNull(sent("onLoginFail"));
    }
}

package com.calvira.sdk.function.login;

import static com.calvira.sdk.function.login.ThirdPartyLogins.*;
import static org.junit.Assert.*;

import android.app.Activity;

import com.calvira.sdk.function.certification.XJCertificationActivity;
import com.calvira.sdk.function.login.page.PostLoginProxyActivity;
import com.calvira.sdk.manager.ActivityStackManager;
import com.fenvivex.xhfgame.MainActivity;

import host.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J19: Android takes the login pages down while the player is away; when the game's activity resumes, the SDK
 * brings the login back: the home page (manual, no one-tap), or the post-login chain on its proxy page.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRestoreTest {

    @Test
    public void loginComesBackWhenTheGameResumes() throws Exception {
        Host host = authorized();
        toHomePage(host);
        host.top().finish();
        host.settle(1000);
        assertTrue(host.top() instanceof LoginHomeActivity);
        assertEquals(1, host.top().getIntent().getIntExtra("fromType", 0));
        assertEquals(1f, host.top().getWindow().getAttributes().alpha, 0f);

        Activity home = host.top();
        host.line("tap cb_select_agreement");
        host.line("tap ll_taptap_login");
        host.line("tap 授权登录");
        host.settle(2000);
        assertTrue(host.top() instanceof XJCertificationActivity);
        Activity certification = host.top();
        certification.finish();
        home.finish();
        host.settle(1000);
        assertTrue(host.top() instanceof XJCertificationActivity);
        assertNotSame(certification, host.top());
        assertTrue(ActivityStackManager.getInstance().containsActivity(PostLoginProxyActivity.class.getName()));
        certifiedAndLoggedIn(host);
        assertTrue(host.top() instanceof MainActivity);
    }
}

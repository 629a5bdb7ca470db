package com.calvira.sdk.function.usercenter;

import static org.junit.Assert.*;

import android.view.View;
import android.view.WindowManager;
import com.calvira.sdk.function.floatview.FloatView;
import com.calvira.sdk.util.db.ChannelPreferences;

import host.Host;
import host.Players;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The float ball after login: a drag snaps it to the nearest edge, where it half-hides; the bottom-right corner hides it. */
@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {

    @Test
    public void dragSnapsToTheEdgeAndTheCornerHidesTheBall() throws Exception {
        Host host = Players.loggedIn("13800008888");
        ChannelPreferences prefs = ChannelPreferences.getInstance(host.top());
        host.line("drag iv_logo 2000 0"); // towards the right side
        FloatView ball = (FloatView) host.findView("iv_logo").getRootView();
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) ball.getLayoutParams();
        assertEquals(ball.getRealScreenWidth() - ball.getWidth(), at.x);
        assertEquals(at.x, prefs.getInt("float_location_x", 0));
        host.settle(3000);
        assertEquals(ball.getRealScreenWidth() - ball.getWidth() / 2, at.x);

        host.line("tap iv_logo"); // back in full
        host.line("drag iv_logo 2000 2000");
        assertEquals(View.GONE, ball.getVisibility());
        assertTrue(prefs.getBoolean("float_location_is_hide_area", false));
    }
}

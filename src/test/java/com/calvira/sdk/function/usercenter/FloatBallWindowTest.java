package com.calvira.sdk.function.usercenter;

import static org.junit.Assert.*;

import android.view.View;
import android.view.WindowManager;
import com.calvira.sdk.function.floatview.FloatView;

import host.Host;
import host.Players;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The half-hidden float ball after its window hides and shows again (the app in the background, then back). */
@RunWith(RobolectricTestRunner.class)
public class FloatBallWindowTest {

    @Test
    public void halfHiddenBallStaysOnScreenAfterItsWindowHidesAndShows() throws Exception {
        Host host = Players.loggedIn("13800008899");
        host.line("drag iv_logo 2000 0").settle(3000); // half-hidden at the right edge
        FloatView ball = (FloatView) host.findView("iv_logo").getRootView();
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) ball.getLayoutParams();
        ball.dispatchWindowVisibilityChanged(View.GONE);
        ball.dispatchWindowVisibilityChanged(View.VISIBLE);
        host.line("drag iv_logo 0 0").settle(3000); // a finger down and up where the ball is on the screen
        assertTrue("x " + at.x, at.x <= ball.getRealScreenWidth() - ball.getWidth() / 2);
    }
}

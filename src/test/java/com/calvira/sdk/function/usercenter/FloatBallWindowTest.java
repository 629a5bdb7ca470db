package com.calvira.sdk.function.usercenter;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import com.calvira.sdk.function.floatview.FloatView;

import host.Host;
import host.Players;
import org.junit.Test;
import org.junit.runner.RunWith;
import java.util.Deque;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The half-hidden float ball after its window hides and shows again (the app in the background, then back), and the
 * ball on the game's screen when Android starts that screen anew.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatBallWindowTest {

    @Test
    public void halfHiddenBallStaysOnScreenAfterItsWindowHidesAndShowsThenMovesToTheGamesNewScreen() throws Exception {
        Host host = Players.loggedIn("13800008899");
        host.line("drag iv_logo 2000 0").settle(3000); // half-hidden at the right edge
        FloatView ball = (FloatView) host.findView("iv_logo").getRootView();
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) ball.getLayoutParams();
        ball.dispatchWindowVisibilityChanged(View.GONE);
        ball.dispatchWindowVisibilityChanged(View.VISIBLE);
        host.line("drag iv_logo 0 0").settle(3000); // a finger down and up where the ball is on the screen
        assertTrue("x " + at.x, at.x <= ball.getRealScreenWidth() - ball.getWidth() / 2);

        // Android makes the game's screen anew (a change that its manifest entry doesn't list, as the dark theme)
        Deque<?> screens = ReflectionHelpers.getField(host, "stack");
        Activity again = ((ActivityController<?>) ReflectionHelpers.getField(screens.getLast(), "controller")).recreate().get();
        host.settle(2000);
        host.line("PlatManager.Login").settle(4000); // the new screen authorizes anew; the game logs in again (the last user)
        assertSame(again, host.findView("iv_logo").getRootView().getContext());
    }
}

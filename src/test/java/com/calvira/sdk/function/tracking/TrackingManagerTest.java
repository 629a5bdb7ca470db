/*
 * Checks that TrackingManager forwards login and payment events to every tracker in its trackers
 * list. The test tracker logs each hook's name and keeps the last context and guid it received.
 * The manager is a singleton shared across tests, so the trackers added here are removed after
 * each test. Each test gets fresh tracker instances, so every call list starts empty.
 */
package com.calvira.sdk.function.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.calvira.sdk.base.ads.AdSourceType;
import com.calvira.sdk.base.ads.XJAdType;
import com.calvira.sdk.base.ads.XJRewardItem;
import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.http.request.ActivationNumRequest;
import com.calvira.sdk.http.request.BuildOrderRequest;
import com.calvira.sdk.http.request.UserGameRoleRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TrackingManagerTest {

    /** Records which hook ran, with what context. */
    static class RecordingTracker extends TrackerBase {
        /**
         * Hook names in call order; the tests compare its toString form, such as "[login, placed,
         * paid]".
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Set by login, order placed and payment success, so it holds the context of whichever of
         * these ran last.
         */
        Context lastContext;
        String lastGuid;

        @Override public boolean isEnabled() { return true; }
        @Override public void initWithConfig(Context context) { calls.add("initWithConfig"); }
        @Override public void onOrderInit(Context context, BuildOrderRequest r) { calls.add("orderInit"); }
        @Override public void onOrderPlaced(Context context, BuildOrderRequest r) { calls.add("placed"); lastContext = context; }
        @Override public void onRegister(Context context, String guid, UserInfo u) { calls.add("register"); lastGuid = guid; }
        @Override public void onLogin(Context context, String guid, UserInfo u) { calls.add("login"); lastContext = context; lastGuid = guid; }
        @Override public void onLogout() { calls.add("logout"); }
        @Override public void onPaymentSuccess(Context context, BuildOrderRequest r) { calls.add("paid"); lastContext = context; }
        @Override public void onActivate(Context context, ActivationNumRequest r) { calls.add("activate"); }
        @Override public void onRoleUpdate(Context context, UserGameRoleRequest r) { calls.add("role"); }
        @Override public void onAdReward(AdSourceType s, XJAdType t, XJRewardItem i) { calls.add("ad"); }
        @Override public void onShowActivity(Activity activity) { calls.add("show"); }
        @Override public void onHideActivity(Activity activity) { calls.add("hide"); }
        @Override public void onLeaveActivity(Activity activity) { calls.add("leave"); }
    }

    private final RecordingTracker first = new RecordingTracker();
    private final RecordingTracker second = new RecordingTracker();

    /**
     * Without this the singleton would keep these trackers, and later tests would also notify
     * stale instances.
     */
    @After
    public void tearDown() {
        TrackingManager.getInstance().trackers.remove(first);
        TrackingManager.getInstance().trackers.remove(second);
    }

    @Test
    public void eventsFanOutToEveryTracker() {
        Application app = RuntimeEnvironment.getApplication();
        TrackingManager manager = TrackingManager.getInstance();
        manager.initApplication(app);
        // The trackers join only after initApplication, and the expected list starts at login.
        manager.trackers.add(first);
        manager.trackers.add(second);
        // The guid each tracker must see at login comes from this static field.
        SdkConstants.guid = "guid-1";

        manager.onLoginUser(new UserInfo());
        BuildOrderRequest order = new BuildOrderRequest();
        order.setAmount(6);
        manager.onPayOrder(order);
        Context payContext = new Activity();
        manager.onPayOrderWithContext(order, payContext);

        // Both trackers must see the same three events in order. lastContext must be the activity,
        // because the payment using it came after the order was placed.
        for (RecordingTracker tracker : new RecordingTracker[] {first, second}) {
            assertEquals("[login, placed, paid]", tracker.calls.toString());
            assertEquals("guid-1", tracker.lastGuid);
            assertSame(payContext, tracker.lastContext);
        }
    }

    @Test
    public void payOrderIsPlacedWithTheApplicationContext() {
        Application app = RuntimeEnvironment.getApplication();
        TrackingManager manager = TrackingManager.getInstance();
        manager.initApplication(app);
        manager.trackers.add(first);

        // onPayOrder takes no context, so the one the tracker receives must be the application
        // passed to initApplication.
        manager.onPayOrder(new BuildOrderRequest());

        assertSame(app, first.lastContext);
    }
}

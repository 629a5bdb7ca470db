/*
 * Runs ConfigManager.authorize against a Backend that serves the whole class. It covers a
 * returning user whose consent is stored and a first launch that must stop at the privacy dialog.
 * Backend is started once, after the database name is set, and stopped after all tests.
 * authorize() turns the callback into a string by polling the main looper while the background
 * request answers. It returns null if neither callback came in time.
 */
package com.calvira.sdk.function.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.calvira.sdk.callback.AuthCallBack;
import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.util.db.ChannelPreferences;
import com.calvira.sdk.util.db.GameDbHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Backend;

/**
 * Authorization against the backend stand-in's config answer (/public/serviceSwitch.jhtml).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigManagerTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // As XJGame.onCreate does at process start.
        GameDbHelper.initDbName(SdkConstants.platformType);
        Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }

    private String authorize(Activity activity) throws InterruptedException {
        // A one-element array lets the anonymous callback store a result that the enclosing method
        // can read after the loop.
        final String[] result = new String[1];
        ConfigManager.getInstance().authorize(activity, null, new AuthCallBack() {
            @Override
            public void onAuthSuccess() {
                result[0] = "success";
            }

            @Override
            public void onAuthFailed(String msg) {
                result[0] = "failed: " + msg;
            }

            @Override
            public void onTrackEvents(String key, String data) {
            }

            @Override
            public void onLogout() {
            }

            @Override
            public void onCancellationAccount() {
            }
        });
        // Up to 200 rounds of 25 ms, about five seconds, each idling the main looper so callbacks
        // posted from the network thread get to run.
        for (int i = 0; i < 200 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return result[0];
    }

    @Test
    public void loadsServerConfigAndFinishesInit() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // As XJGame.setContext does: the one-tap login the config turns on builds its page from it.
        com.calvira.sdk.manager.ActivityStackManager.getInstance().setResumedActivity(activity);
        // Consent was given before for the current agreement date.
        ChannelPreferences.getInstance(activity).putBoolean("isFirst", false);
        // These stored flags record consent as already given, so authorization goes on to the
        // server config instead of stopping for the privacy dialog.
        ChannelPreferences.getInstance(activity).putString("licensingAgreementStatusDay", "");
        ChannelPreferences.getInstance(activity).putBoolean("isSendDeviceInfo", false);

        assertEquals("success", authorize(activity));
        assertTrue(ConfigManager.getInstance().isInited());
        assertNotNull(SdkConstants.config);
        // The value 100 can only come from the server's config answer, so this confirms that
        // SdkConstants.config was filled from the response.
        assertEquals("100", SdkConstants.config.licensingAgreementStatus);
        // The stored consent flags are loaded.
        assertFalse(SdkConstants.loginEnabled);
    }

    @Test
    public void firstLaunchWaitsForPrivacyConsent() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.calvira.sdk.manager.ActivityStackManager.getInstance().setResumedActivity(activity);
        ChannelPreferences.getInstance(activity).putBoolean("isFirst", true);

        // null means neither onAuthSuccess nor onAuthFailed was called within the polling window,
        // because authorization is waiting on the PrivacyPolicyDialog fragment checked next.
        assertEquals(null, authorize(activity));
        assertNotNull(activity.getFragmentManager().findFragmentByTag("PrivacyPolicyDialog"));
        assertFalse(ConfigManager.getInstance().isInited());
    }
}

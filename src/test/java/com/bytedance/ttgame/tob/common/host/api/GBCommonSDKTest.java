/*
 * Robolectric test that the SDK's init answers each caller's callback exactly once with success,
 * even when init is called a second time, and that the shared init state and core data reflect the
 * channel given in the config. The test calls onCreate with the activity's application before
 * either init call.
 */
package com.bytedance.ttgame.tob.common.host.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.common.host.api.config.InitConfig;
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import jaldalix.common.host.InitStateHolder;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GBCommonSDKTest {

    /**
     * Records how many times each callback method fires, so the test can tell a single answer from
     * a repeated or missing one.
     */
    static class CountingCallback implements InitCallback {
        int success;
        int failed;

        @Override
        public void onSuccess() {
            success++;
        }

        @Override
        public void onFailed(int errorCode, String message) {
            failed++;
        }
    }

    @Test
    public void initAnswersEveryCallbackOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GBCommonSDK.onCreate(activity.getApplication());
        CountingCallback first = new CountingCallback();
        CountingCallback second = new CountingCallback();

        GBCommonSDK.init(activity, first, new InitConfig.Builder().packageChannel("douyin").build());
        // The second init comes after the first has already succeeded, yet it must still answer
        // its own callback; if only the first call were answered, second.success would stay at 0.
        GBCommonSDK.init(activity, second, new InitConfig.Builder().packageChannel("douyin").build());

        assertEquals(1, first.success);
        assertEquals(1, second.success);
        assertEquals(0, first.failed + second.failed);
        // The state holder is reached through a static field, so this checks the state left after
        // both calls, not after one.
        assertEquals(InitStateHolder.InitState.INIT_SUCCESS, InitStateHolder.stateManager.getState());
        assertTrue(CommonCoreData.getInstance().isDouyinChannel());
        assertTrue(CommonCoreData.getInstance().isDataCheck());
    }
}

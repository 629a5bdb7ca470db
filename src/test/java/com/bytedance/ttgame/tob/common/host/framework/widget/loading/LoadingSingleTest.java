/*
 * Checks that LoadingSingle keeps at most one loading dialog on screen: the first show creates a
 * LoadingDialog with the default tip text, a second show while it is up adds no dialog, and after
 * dismiss a later show creates a new one.
 */
package com.bytedance.ttgame.tob.common.host.framework.widget.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoadingSingleTest {

    @Test
    public void showsOneLoadingDialogWithItsTipUntilDismissed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GBCommonSDK.onCreate(activity.getApplication());

        LoadingSingle.INSTANCE.showDialog(activity);
        // ShadowDialog tracks the most recently shown dialog, which is how the test finds what
        // showDialog created.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoadingDialog);
        assertTrue(dialog.isShowing());
        TextView tips = dialog.findViewById(DynamicR.getResId("tv_loading_tips", "id"));
        // With no text passed, the tip shows this default string.
        assertEquals("加载中…", tips.getText().toString());

        // a second call while one shows adds none
        LoadingSingle.INSTANCE.showDialog(activity, "again");
        // Still the same dialog, so the call with "again" showed no new one; its text is not
        // checked.
        assertEquals(dialog, ShadowDialog.getLatestDialog());

        LoadingSingle.INSTANCE.dismissDialog();
        // Runs queued main-thread tasks so a dismissal posted there has taken effect before the
        // check.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        LoadingSingle.INSTANCE.showDialog(activity, "next");
        // A different dialog object after dismiss shows the old one is not shown again.
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
    }
}

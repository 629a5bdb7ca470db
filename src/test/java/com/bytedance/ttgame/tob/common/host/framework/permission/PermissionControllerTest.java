/*
 * Checks PermissionController's two paths. When every asked permission is already granted, the
 * listener is called at once and no screen starts. Otherwise the controller starts
 * PermissionActivity with the permission list and a request code in the intent, and the listener
 * is called only when that screen gets the system's result. The test builds the screen from the
 * captured intent and feeds it results by hand, including the empty result of an interrupted
 * request, which must still give exactly one call reporting denial.
 */
package com.bytedance.ttgame.tob.common.host.framework.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PermissionControllerTest {
    /**
     * Last values the listener received; calls counts its runs, so a double answer would show.
     */
    private boolean allGranted;
    private String[] permissions;
    private int[] results;
    private int calls;

    /**
     * Shared by every test; JUnit makes a new test instance per test, so calls starts at 0 each
     * time.
     */
    private final IPermissionReqListener listener = (granted, perms, grants) -> {
        allGranted = granted;
        permissions = perms;
        results = grants;
        calls++;
    };

    @Test
    public void grantedPermissionsAnswerAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Grants CAMERA on the application's shadow, so the check sees it as granted without any
        // dialog.
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        PermissionController.checkPermission(activity, new String[]{Manifest.permission.CAMERA}, listener);

        assertEquals(1, calls);
        assertTrue(allGranted);
        // No activity was started, so granted permissions never reach the permission screen.
        assertEquals(null, Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void deniedPermissionGoesThroughThePermissionScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GBCommonSDK.onCreate(activity.getApplication());
        String[] asked = {Manifest.permission.CAMERA};

        PermissionController.checkPermission(activity, asked, listener);
        // Nothing answered yet: the denied path defers the listener until the screen reports back.
        assertEquals(0, calls);
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), intent.getComponent().getClassName());
        // The permissions travel as a string ArrayList under KEY_PERMISSIONS.
        ArrayList<String> requested = intent.getStringArrayListExtra(PermissionController.KEY_PERMISSIONS);
        assertEquals(1, requested.size());

        // the screen asks the system, which answers "denied"
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        int requestCode = intent.getIntExtra(PermissionController.KEY_REQUEST_CODE, 0);
        // The screen asks with the same request code the controller put in the intent, so the
        // result can be matched to this request.
        assertEquals(requestCode, Shadows.shadowOf(screen).getLastRequestedPermission().requestCode);
        // Calls the callback directly to stand in for the system's answer: one denied result for
        // the one permission.
        screen.onRequestPermissionsResult(requestCode, asked, new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals(1, calls);
        assertFalse(allGranted);
        assertArrayEquals(asked, permissions);
        assertArrayEquals(new int[]{PackageManager.PERMISSION_DENIED}, results);
        // The screen finishes itself after answering.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void interruptedRequestIsAnsweredAsDenied() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GBCommonSDK.onCreate(activity.getApplication());

        PermissionController.checkPermission(activity, new String[]{Manifest.permission.CAMERA}, listener);
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        int requestCode = intent.getIntExtra(PermissionController.KEY_REQUEST_CODE, 0);
        // Empty arrays are what the platform passes when the request is interrupted; the listener
        // must still be answered once, as not granted.
        screen.onRequestPermissionsResult(requestCode, new String[0], new int[0]);

        assertEquals("listener calls", 1, calls);
        assertFalse(allGranted);
    }
}

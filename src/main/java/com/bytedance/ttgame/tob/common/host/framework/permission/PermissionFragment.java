/*
 * newInstance packs a request code and permission names into the fragment's arguments. onCreate
 * reads them back and has the hosting activity request them once.
 */
package com.bytedance.ttgame.tob.common.host.framework.permission;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import jaldalix.android.support.v4.app.Fragment;

import java.util.ArrayList;

/**
 * Asks the system for the permissions once it is created; the answer arrives in its activity's
 * onRequestPermissionsResult.
 */
public class PermissionFragment extends Fragment {
    private static final String ARG_REQUEST_CODE = "request_code";
    private static final String ARG_PERMISSIONS = "permissions";

    /**
     * Stops a second request if onCreate runs again on this same object.
     */
    private boolean requested;

    public static PermissionFragment newInstance(int requestCode, ArrayList<String> permissions) {
        Bundle args = new Bundle();
        args.putInt(ARG_REQUEST_CODE, requestCode);
        args.putStringArrayList(ARG_PERMISSIONS, permissions);
        PermissionFragment fragment = new PermissionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = getActivity();
        Bundle args = getArguments();
        // Below API 23 there is no runtime request, so nothing is asked; a missing activity or
        // missing arguments also skip it.
        if (requested || activity == null || args == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        requested = true;
        // A null list here would throw, so newInstance must be given a non-null list.
        ArrayList<String> permissions = args.getStringArrayList(ARG_PERMISSIONS);
        // The request goes through the activity, not the fragment, so the activity receives the
        // result.
        activity.requestPermissions(permissions.toArray(new String[0]), args.getInt(ARG_REQUEST_CODE));
    }
}

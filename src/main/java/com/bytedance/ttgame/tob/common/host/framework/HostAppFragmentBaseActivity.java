package com.bytedance.ttgame.tob.common.host.framework;

import android.app.Activity;

import jaldalix.android.support.v4.app.FragmentManager;

/**
 * Base of the host's own activities that show fragments.
 */
public class HostAppFragmentBaseActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}

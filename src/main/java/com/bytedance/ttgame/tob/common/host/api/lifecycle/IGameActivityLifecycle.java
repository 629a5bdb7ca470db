/*
 * Callback contract for each stage of an Activity's life, with every method receiving the Activity
 * concerned; onNewIntent and onActivityResult also carry the Intent and the request and result
 * codes.
 */
package com.bytedance.ttgame.tob.common.host.api.lifecycle;

import android.app.Activity;
import android.content.Intent;

public interface IGameActivityLifecycle {

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onRestart(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}

/*
 * Fans out each game activity lifecycle event to every listener in CommonCoreData's shared list,
 * in registration order. The list is read on every call, so a listener added later receives later
 * events. Because the list is copy-on-write, a listener may register or unregister others during
 * dispatch while the running loop walks the snapshot it started with. An exception from one
 * listener propagates and skips the rest.
 */
package com.bytedance.ttgame.tob.common.host.base.impl.lifecycle;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.ttgame.tob.common.host.api.lifecycle.IGameActivityLifecycle;
import com.bytedance.ttgame.tob.common.host.api.lifecycle.IGameActivityLifecycleService;
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;

/**
 * Passes each lifecycle event of the game activity to the listeners registered with
 * ICoreDataService.registerGameActivityLifecycle.
 */
public class GameActivityLifecycleService implements IGameActivityLifecycleService {

    private Iterable<IGameActivityLifecycle> listeners() {
        // Returns the live shared list, not a copy, so each loop sees whatever the list holds when
        // it starts.
        return CommonCoreData.getInstance().getGameActivityLifecycles();
    }

    @Override
    public void onCreate(Activity activity) {
        for (IGameActivityLifecycle l : listeners()) l.onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        for (IGameActivityLifecycle l : listeners()) l.onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        for (IGameActivityLifecycle l : listeners()) l.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        for (IGameActivityLifecycle l : listeners()) l.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        for (IGameActivityLifecycle l : listeners()) l.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        for (IGameActivityLifecycle l : listeners()) l.onDestroy(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        for (IGameActivityLifecycle l : listeners()) l.onRestart(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        for (IGameActivityLifecycle l : listeners()) l.onNewIntent(activity, intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (IGameActivityLifecycle l : listeners()) l.onActivityResult(activity, requestCode, resultCode, data);
    }
}

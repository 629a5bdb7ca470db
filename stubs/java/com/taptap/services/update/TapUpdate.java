// Stand-in for the TapTap update SDK's com.taptap.services.update.TapUpdate. There is no TapTap
// store here to take the player to the new version, so the update ends as cancelled.
package com.taptap.services.update;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class TapUpdate {
    public static void updateGame(Activity activity, final TapUpdateCallback callback) {
        Log.i("TapUpdate", "no TapTap store here; update cancelled");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }
}

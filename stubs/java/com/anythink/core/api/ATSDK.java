// Stand-in for the TopOn ads SDK's com.anythink.core.api.ATSDK (no ad network here; the
// stand-in ads load only after init with an app id and key).
package com.anythink.core.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class ATSDK {
    private static boolean initialized;

    public static void init(Context context, String appId, String appKey) {
        initialized = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey);
        Log.i("ATSDK", "init appId=" + appId + " ok=" + initialized);
    }

    public static void start() {
        Log.i("ATSDK", "start");
    }

    public static String getSDKVersionName() {
        return "stand-in";
    }

    public static boolean isInitialized() {
        return initialized;
    }
}

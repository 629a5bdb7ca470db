// Stand-in for the ByteDance ad-conversion (BDConvert) SDK, which no registry serves: remembers the AppLog
// instance it is joined to and records its start there; nothing is sent anywhere.
package com.bytedance.ads.convert;

import android.content.Context;
import android.util.Log;

import com.bytedance.applog.IAppLogInstance;

public final class BDConvert {
    private static final String TAG = "BDConvert";
    private static final BDConvert INSTANCE = new BDConvert();

    private IAppLogInstance appLogInstance;

    private BDConvert() {
    }

    public static BDConvert getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, IAppLogInstance instance) {
        appLogInstance = instance;
        instance.onEventV3("bd_convert_init", null);
        Log.i(TAG, "init with AppLog instance");
        System.out.println("[bdconvert] init with AppLog instance");
    }

    public synchronized void init(Context context) {
        appLogInstance = null;
        Log.i(TAG, "init without AppLog instance");
        System.out.println("[bdconvert] init without AppLog instance");
    }
}

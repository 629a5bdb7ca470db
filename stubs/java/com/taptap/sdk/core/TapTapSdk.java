// Stand-in for the TapTap SDK's com.taptap.sdk.core.TapTapSdk: keeps the context and options
// that sign-in needs.
package com.taptap.sdk.core;

import android.content.Context;
import android.util.Log;

public class TapTapSdk {
    private static Context context;
    private static TapTapSdkOptions options;

    public static void init(Context ctx, TapTapSdkOptions sdkOptions) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        options = sdkOptions;
        if (sdkOptions.isEnableLog()) {
            Log.d("TapTapSdk", "init clientId=" + sdkOptions.clientId + " channel=" + sdkOptions.channel);
        }
    }

    public static TapTapSdkOptions getOptions() {
        return options;
    }

    public static Context getContext() {
        return context;
    }
}

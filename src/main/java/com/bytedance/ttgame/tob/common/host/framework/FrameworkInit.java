package com.bytedance.ttgame.tob.common.host.framework;

import android.app.Application;

/**
 * The host application, set once when the host starts (GBCommonSDK.onCreate).
 */
public class FrameworkInit {
    public static Application app;

    public static void init(Application application) {
        app = application;
    }
}

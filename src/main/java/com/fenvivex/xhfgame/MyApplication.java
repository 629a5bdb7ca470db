/*
 * Runs PlatManager's process-wide setup once the application object is created.
 */
package com.fenvivex.xhfgame;

import android.app.Application;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PlatManager.onCreate(this);
    }
}

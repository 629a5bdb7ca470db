// Stand-in for the SolarEngine (Reyun) SDK's initialization callback (see SolarEngineManager).
package com.reyun.solar.engine;

public interface OnInitializationCallback {
    void onInitializationCompleted(int code);
}

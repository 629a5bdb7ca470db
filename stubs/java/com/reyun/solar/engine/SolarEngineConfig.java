// Stand-in for the SolarEngine (Reyun) SDK's configuration (see SolarEngineManager): keeps the switches it is given.
package com.reyun.solar.engine;

public class SolarEngineConfig {
    private final boolean logEnabled;
    /**
     * These three switches are only stored and printed by toString, whereas the real SDK uses them
     * to decide which device identifiers to collect.
     */
    private final boolean oaidEnabled;
    private final boolean imeiEnabled;
    private final boolean androidIdEnabled;
    private OnAttributionListener onAttributionListener;

    private SolarEngineConfig(Builder builder) {
        logEnabled = builder.logEnabled;
        oaidEnabled = builder.oaidEnabled;
        imeiEnabled = builder.imeiEnabled;
        androidIdEnabled = builder.androidIdEnabled;
    }

    public void setOnAttributionListener(OnAttributionListener listener) {
        onAttributionListener = listener;
    }

    OnAttributionListener getOnAttributionListener() {
        return onAttributionListener;
    }

    boolean isLogEnabled() {
        return logEnabled;
    }

    @Override
    public String toString() {
        return "SolarEngineConfig{log=" + logEnabled + ", oaid=" + oaidEnabled + ", imei=" + imeiEnabled
                + ", androidId=" + androidIdEnabled + "}";
    }

    public static class Builder {
        private boolean logEnabled;
        private boolean oaidEnabled;
        private boolean imeiEnabled;
        private boolean androidIdEnabled;

        public Builder logEnabled() {
            logEnabled = true;
            return this;
        }

        public Builder isOAIDEnabled(boolean enabled) {
            oaidEnabled = enabled;
            return this;
        }

        public Builder isImeiEnabled(boolean enabled) {
            imeiEnabled = enabled;
            return this;
        }

        public Builder isAndroidIDEnabled(boolean enabled) {
            androidIdEnabled = enabled;
            return this;
        }

        public SolarEngineConfig build() {
            return new SolarEngineConfig(this);
        }
    }
}

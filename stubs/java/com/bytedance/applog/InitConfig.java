// Stand-in for the ByteDance AppLog SDK's configuration (see AppLog): keeps the values it is given.
package com.bytedance.applog;

public class InitConfig {
    final String appId;
    final String channel;
    private String appName;
    private int uriConfig;
    private boolean autoTrackEnabled;
    boolean logEnable;
    private boolean enablePlay;
    private boolean imeiEnable;
    private boolean macEnable;
    private boolean androidIdEnabled;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setAutoTrackEnabled(boolean enabled) {
        autoTrackEnabled = enabled;
    }

    public void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public void setEnablePlay(boolean enable) {
        enablePlay = enable;
    }

    public void setImeiEnable(boolean enable) {
        imeiEnable = enable;
    }

    public void setMacEnable(boolean enable) {
        macEnable = enable;
    }

    public void setAndroidIdEnabled(boolean enabled) {
        androidIdEnabled = enabled;
    }

    @Override
    public String toString() {
        return "InitConfig{appId=" + appId + ", channel=" + channel + ", appName=" + appName + ", uri=" + uriConfig
                + ", autoTrack=" + autoTrackEnabled + ", log=" + logEnable + ", play=" + enablePlay + ", imei="
                + imeiEnable + ", mac=" + macEnable + ", androidId=" + androidIdEnabled + "}";
    }
}

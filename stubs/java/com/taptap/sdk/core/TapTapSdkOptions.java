// Stand-in for the TapTap SDK's com.taptap.sdk.core.TapTapSdkOptions (the settings given to
// TapTapSdk.init; the project passes them positionally).
package com.taptap.sdk.core;

import org.json.JSONObject;

public class TapTapSdkOptions {
    public final String clientId;
    public final String clientToken;
    public final int region;
    public final String channel;
    public final String gameVersion;
    public final boolean flag1;
    public final boolean flag2;
    public final JSONObject properties;
    public final String extra;
    public final boolean flag3;
    public final TapTapLanguage language;
    private boolean enableLog;

    public TapTapSdkOptions(String clientId, String clientToken, int region, String channel, String gameVersion,
                            boolean flag1, boolean flag2, JSONObject properties, String extra, boolean flag3,
                            TapTapLanguage language) {
        this.clientId = clientId;
        this.clientToken = clientToken;
        this.region = region;
        this.channel = channel;
        this.gameVersion = gameVersion;
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.properties = properties;
        this.extra = extra;
        this.flag3 = flag3;
        this.language = language;
    }

    public void setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
    }

    public boolean isEnableLog() {
        return enableLog;
    }
}

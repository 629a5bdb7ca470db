// Stand-in for the publisher's analysis SDK bean (see XJAnalysisManager): the device and app ids events carry.
package com.hcgame.sdk.analysis.bean;

public class CalviRaInitParam {
    public String systemId;
    public String deviceId;
    public String adId;
    public String appId;
    public String channelId;
    public String apiUrl;
    public EncryptionType encryptionType;

    @Override
    public String toString() {
        return "systemId=" + systemId + ", deviceId=" + deviceId + ", adId=" + adId + ", appId=" + appId
                + ", channelId=" + channelId + ", apiUrl=" + apiUrl + ", encryptionType=" + encryptionType;
    }
}

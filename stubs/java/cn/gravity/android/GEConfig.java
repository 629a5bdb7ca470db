// Stand-in for the Gravity Engine SDK's configuration (see GravityEngineSDK): keeps the token, mode and switches.
package cn.gravity.android;

import android.content.Context;

/**
 * Holds the access token, mode and four device-identifier switches in plain fields; within this
 * class only toString reads the switches.
 */
public class GEConfig {
    public enum ModeEnum { NORMAL, DEBUG }

    final String accessToken;
    ModeEnum mode = ModeEnum.NORMAL;
    private boolean androidIdEnabled;
    private boolean oaidEnabled;
    private boolean imeiEnabled;
    private boolean macEnabled;

    private GEConfig(String accessToken) {
        this.accessToken = accessToken;
    }

    public static GEConfig getInstance(Context context, String accessToken) {
        return new GEConfig(accessToken);
    }

    public void setMode(ModeEnum mode) {
        this.mode = mode;
    }

    public void enableAndroidId(boolean enabled) {
        androidIdEnabled = enabled;
    }

    public void enableOAID(boolean enabled) {
        oaidEnabled = enabled;
    }

    public void enableIMEI(boolean enabled) {
        imeiEnabled = enabled;
    }

    public void enableMAC(boolean enabled) {
        macEnabled = enabled;
    }

    @Override
    public String toString() {
        return "GEConfig{mode=" + mode + ", androidId=" + androidIdEnabled + ", oaid=" + oaidEnabled + ", imei="
                + imeiEnabled + ", mac=" + macEnabled + "}";
    }
}

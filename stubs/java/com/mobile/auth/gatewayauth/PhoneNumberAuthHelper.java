// Stand-in for Aliyun number auth's com.mobile.auth.gatewayauth.PhoneNumberAuthHelper.
// The carrier gateway isn't here: getLoginToken opens the stand-in LoginAuthActivity page, reports
// "600001" when it shows and "600000" with a token made from the SDK info and the time when the
// login button is pressed. Without SDK info it fails at once; without a SIM card in the device it
// fails with "600007" on the main thread, before any page.
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mobile.auth.gatewayauth.model.TokenRet;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PhoneNumberAuthHelper {
    private static PhoneNumberAuthHelper instance;

    final Context context;
    TokenResultListener tokenListener;
    AuthUIControlClickListener uiClickListener;
    ActivityResultListener activityResultListener;
    AuthUIConfig uiConfig;
    boolean returnBackToApp;
    final Map<String, AuthRegisterViewConfig> viewConfigs = new LinkedHashMap<>();
    final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    private String sdkInfo;
    LoginAuthActivity page;

    private PhoneNumberAuthHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper(context);
        }
        instance.tokenListener = listener;
        return instance;
    }

    static synchronized PhoneNumberAuthHelper current() {
        return instance;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.tokenListener = listener;
    }

    public void setAuthSDKInfo(String info) {
        this.sdkInfo = info;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        this.uiClickListener = listener;
    }

    public void setActivityResultListener(ActivityResultListener listener) {
        this.activityResultListener = listener;
    }

    public void closeAuthPageReturnBack(boolean returnBack) {
        this.returnBackToApp = returnBack;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        this.uiConfig = config;
    }

    public void addAuthRegistViewConfig(String name, AuthRegisterViewConfig config) {
        viewConfigs.put(name, config);
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public void removeAuthRegisterViewConfig() {
        viewConfigs.clear();
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    public void removePrivacyAuthRegisterViewConfig() {
        // The stand-in page has no separate privacy-alert views.
    }

    public void removePrivacyRegisterXmlConfig() {
        // The stand-in page has no separate privacy-alert layouts.
    }

    /**
     * The timeoutMillis argument is ignored here, whereas the real helper uses it as the time
     * limit for getting the token.
     */
    public void getLoginToken(Activity activity, int timeoutMillis) {
        if (TextUtils.isEmpty(sdkInfo)) {
            if (tokenListener != null) {
                tokenListener.onTokenFailed(TokenRet.toJson("600002", "no auth SDK info set", null));
            }
            return;
        }
        if (((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimState()
                != TelephonyManager.SIM_STATE_READY) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (tokenListener != null) {
                        tokenListener.onTokenFailed(TokenRet.toJson("600007", "no SIM card", null));
                    }
                }
            });
            return;
        }
        if (page != null) {
            page.finish();
            page = null;
        }
        Intent intent = new Intent(activity, LoginAuthActivity.class);
        activity.startActivity(intent);
    }

    public void quitLoginPage() {
        if (page != null) {
            page.finish();
            page = null;
        }
    }

    void onPageShown(LoginAuthActivity activity) {
        page = activity;
        if (tokenListener != null) {
            tokenListener.onTokenSuccess(TokenRet.toJson("600001", "auth page shown", null));
        }
    }

    void onPageGone(LoginAuthActivity activity) {
        if (page == activity) {
            page = null;
        }
    }

    void click(String code, Context context, String json) {
        if (uiClickListener != null) {
            uiClickListener.onClick(code, context, json);
        }
    }

    void deliverToken() {
        // The real helper gets this token from the carrier gateway; here it is the 64-character
        // SHA-256 hex digest of the SDK info and the current time, so each press gives a different
        // value that only looks like a token.
        String token = makeToken(sdkInfo + ":" + System.currentTimeMillis());
        if (tokenListener != null) {
            tokenListener.onTokenSuccess(TokenRet.toJson("600000", "token ok", token));
        }
    }

    private static String makeToken(String seed) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return Integer.toHexString(seed.hashCode());
        }
    }
}

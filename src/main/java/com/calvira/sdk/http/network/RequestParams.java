/*
 * Prepares the plaintext that EncryptInterceptor sends. buildParams parses the serialized request
 * JSON and adds app, SDK, game and device fields from SdkConstants, plus userNo, loginName and
 * token when the current user has a user number; encrypt then passes the result to CryptoHolder.
 * Fields put here overwrite same-named keys already in the request. If the body is not a JSON
 * object, the parse fails and the original text is encrypted unchanged.
 */
package com.calvira.sdk.http.network;

import android.text.TextUtils;

import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.function.security.CryptoHolder;
import com.calvira.sdk.manager.UserSessionManager;
import com.calvira.sdk.util.XJGame;
import com.calvira.sdk.util.common.TelephoneUtil;
import com.calvira.sdk.util.logfeedback.LogManager;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RequestParams {

    private static String buildParams(String data) {
        try {
            JSONObject jsonParams = new JSONObject(data);
            jsonParams.put("pid", SdkConstants.appId);
            jsonParams.put("svnVersion", SdkConstants.svnVersion);
            jsonParams.put("introduction", SdkConstants.introduction);

            jsonParams.put("platform", "安卓");
            jsonParams.put("versionCode", TelephoneUtil.getSystemVersion());

            jsonParams.put("sdkVersion", XJGame.getSDKVersion());
            jsonParams.put("sdkVersionNumber", SdkConstants.sdkCode);
            jsonParams.put("apiVersionNumber", SdkConstants.apiVersionNumber);
            jsonParams.put("systemId", SdkConstants.systemId);
            jsonParams.put("unionPid", SdkConstants.unionPid);
            jsonParams.put("gameVersionCode", SdkConstants.gameVersionCode);
            jsonParams.put("gameVersion", SdkConstants.gameName);
            jsonParams.put("gamePid", SdkConstants.appId);
            jsonParams.put("oaid", SdkConstants.oaid);
            jsonParams.put("gameId", SdkConstants.appId);
            // Sent as the text code 100 when isSimulator is set and 101 otherwise, not as a
            // boolean.
            jsonParams.put("isSimulator", SdkConstants.isSimulator ? "100" : "101");
            // Device identifiers are added only when isNotSendDeviceInfo returns false; otherwise
            // these keys are absent from the payload.
            if (!SdkConstants.isNotSendDeviceInfo()) {
                jsonParams.put("idfa", SdkConstants.idfa);

                jsonParams.put("imei", SdkConstants.imei);
                jsonParams.put("mac", SdkConstants.macAddress);
                jsonParams.put("devicemodel", TelephoneUtil.getDeviceModel());

            }
            UserInfo userInfo = UserSessionManager.getCurrentUserInfo();
            if (userInfo != null) {
                // A user without a userNo adds no session fields, the same as no user at all.
                if (!TextUtils.isEmpty(userInfo.getUserNo())) {
                    jsonParams.put("userNo", userInfo.getUserNo());
                    jsonParams.put("loginName", userInfo.getLoginName());
                    jsonParams.put("token", userInfo.getToken());
                }
            }

            // 日志中不输出登录令牌
            JSONObject logParams = new JSONObject(jsonParams.toString());
            if (logParams.has("token")) {
                logParams.put("token", "***");
            }
            LogManager.getLogger(false).d("网络请求完整参数：" + logParams.toString());
            return jsonParams.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException, so the request is encrypted and sent without any
        // common fields.
        return data;
    }

    public static String encrypt(String data) {
        String encryptedData = buildParams(data);
        FormBody.Builder formBuilder = new FormBody.Builder();

        return CryptoHolder.getInstance().encrypt(encryptedData);
    }
}

// Stand-in for the Gravity Engine SDK's initialize callback (see GravityEngineSDK).
package cn.gravity.android;

import org.json.JSONObject;

public interface InitializeCallback {
    void onSuccess(JSONObject response, JSONObject data);

    void onFailed(String errorMsg, JSONObject data);
}

/*
 * Result of an HttpPostTask: either the status code and parsed JSON, or the exception and a
 * message.
 */
package com.calvira.sdk.tracking;

import org.json.JSONObject;

/**
 * HttpPostTask 的结果
 */
public interface HttpCallback {
    void onSuccess(int httpCode, JSONObject response);

    void onFailure(Exception e, String message);
}

// Stand-in for the ByteDance AppLog SDK's instance type (see AppLog): where events of one app id go.
package com.bytedance.applog;

import org.json.JSONObject;

public interface IAppLogInstance {
    void onEventV3(String event, JSONObject params);
}

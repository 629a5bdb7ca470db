// Stand-in for the Zeus plug-in host's com.volcengine.zeus.activity.GenerateProxyActivity: a plain
// Activity; with no plug-in host here it names no plug-in package.
package com.volcengine.zeus.activity;

import android.app.Activity;

public class GenerateProxyActivity extends Activity {
    public String getPluginPkgName() {
        return null;
    }
}

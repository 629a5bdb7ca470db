// Stand-in for the Zeus plug-in host's com.volcengine.zeus.activity.GenerateProxyAppCompatActivity:
// a plain Activity (AppCompat isn't on the class path); with no plug-in host it names no package.
package com.volcengine.zeus.activity;

import android.app.Activity;

public class GenerateProxyAppCompatActivity extends Activity {
    public String getPluginPkgName() {
        return null;
    }
}

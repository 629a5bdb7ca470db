// Stand-in for the Zeus plug-in host's com.volcengine.zeus.plugin.Plugin: an installed plug-in's
// resources and class loader; loaded once it has a class loader.
package com.volcengine.zeus.plugin;

import android.content.res.Resources;

public class Plugin {
    public Resources mResources;
    public ClassLoader mClassLoader;

    public boolean isLoaded() {
        return mClassLoader != null;
    }
}

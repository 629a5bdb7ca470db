/*
 * Exposes services packaged inside Zeus plugins to the host's service lookup. Both methods first
 * let a Robust patch hook replace their result. They then return null until Zeus is initialised
 * and the plugin map exists. getModules gathers the names in each loaded plugin's
 * jaldalix_services asset folder, and loadClass asks each loaded plugin's class loader in turn for
 * a named class.
 */
package com.bytedance.ttgame.tob.framework.service.extension.zeus;

import android.content.Context;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.Zeus;
import com.volcengine.zeus.plugin.Plugin;

import jaldalix.common.host.PluginHelper;
import jaldalix.common.host.ServiceExtension;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ZeusExtension implements ServiceExtension {
    private static final String TAG = "ZeusExtension";
    /**
     * Robust patch hook used by both methods: a non-null PatchProxy result is returned as is and
     * the rest of the method is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String[] getModules(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false,
                "8441c8f8d128dde5848274fa29036e04");
        if (result != null) {
            return (String[]) result.result;
        }
        if (!Zeus.hasInit()) {
            return null;
        }
        Map<String, Plugin> plugins = PluginHelper.getPlugins();
        if (plugins == null) {
            return null;
        }
        // A set merges entries that several plugins list, so a name shipped by two plugins appears
        // once; the array's order does not follow the plugins.
        Set<String> modules = new HashSet<>();
        for (Map.Entry<String, Plugin> entry : plugins.entrySet()) {
            Plugin plugin = entry.getValue();
            // Plugins that are not loaded or have no resources are skipped, and a listing failure
            // is logged without aborting the other plugins.
            if (plugin.isLoaded() && plugin.mResources != null) {
                try {
                    modules.addAll(Arrays.asList(plugin.mResources.getAssets()
                            .list("jaldalix_services")));
                } catch (Throwable e) {
                    Log.w(TAG, "list jaldalix_services failed for plugin " + entry.getKey(), e);
                }
            }
        }
        return modules.toArray(new String[modules.size()]);
    }

    @Override
    public Class loadClass(String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false,
                "37cc0bcd3e054ed5d61c0031e4d161cf");
        if (result != null) {
            return (Class) result.result;
        }
        if (!Zeus.hasInit()) {
            return null;
        }
        Map<String, Plugin> plugins = PluginHelper.getPlugins();
        if (plugins == null) {
            return null;
        }
        // The first plugin in the map's iteration order whose loader yields the class wins; a
        // loader that throws is logged and the search goes on.
        for (Map.Entry<String, Plugin> entry : plugins.entrySet()) {
            Plugin plugin = entry.getValue();
            try {
                if (plugin.isLoaded() && plugin.mClassLoader != null) {
                    Class cls = plugin.mClassLoader.loadClass(name);
                    if (cls != null) {
                        return cls;
                    }
                }
            } catch (Throwable e) {
                Log.w(TAG, "load class for " + name + " from plugin " + entry.getKey()
                        + " failed", e);
            }
        }
        // Reached when no loaded plugin supplies the class.
        return null;
    }
}

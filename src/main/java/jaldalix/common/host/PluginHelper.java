package jaldalix.common.host;

import com.volcengine.zeus.plugin.Plugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Plugins known to the host by package name, as Zeus installs them.
 */
public class PluginHelper {
    private static final Map<String, Plugin> sPlugins = new ConcurrentHashMap<>();

    public static Map<String, Plugin> getPlugins() {
        return sPlugins;
    }
}

package jaldalix.common.host;

import android.content.Context;

/**
 * A source of service bindings beyond the host's class path (e.g. plugins).
 */
public interface ServiceExtension {
    /**
     * Module names, or null when none can be listed yet.
     */
    String[] getModules(Context context);

    /**
     * The class, or null when this source does not hold it.
     */
    Class loadClass(String name);
}

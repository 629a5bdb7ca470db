// Stand-in for the Zeus plug-in host's com.volcengine.zeus.Zeus. No plug-in host runs here, so it
// never reports itself initialised and the project falls back to its own classes.
package com.volcengine.zeus;

public class Zeus {
    public static boolean hasInit() {
        return false;
    }
}

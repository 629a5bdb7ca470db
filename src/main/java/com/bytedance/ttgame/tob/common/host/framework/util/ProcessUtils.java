/*
 * Ends the calling process by killing its own pid.
 */
package com.bytedance.ttgame.tob.common.host.framework.util;

import android.os.Process;

public class ProcessUtils {

    public static void killCurrentProcess() {
        Process.killProcess(Process.myPid());
    }
}

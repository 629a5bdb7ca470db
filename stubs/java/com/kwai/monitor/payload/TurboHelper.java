// Stand-in for the Kuaishou Turbo SDK's channel reader, which no registry serves. Builds here carry no
// Kuaishou split-package channel, so it answers an empty channel.
package com.kwai.monitor.payload;

import android.content.Context;

public final class TurboHelper {
    private TurboHelper() {
    }

    public static String getChannel(Context context) {
        return "";
    }
}

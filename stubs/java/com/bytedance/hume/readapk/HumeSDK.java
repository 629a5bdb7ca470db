// Stand-in for the Ocean Engine HumeSDK channel reader, which no registry serves. Builds here carry no
// Douyin split-package channel, so it answers an empty channel.
package com.bytedance.hume.readapk;

import android.content.Context;

public final class HumeSDK {
    private HumeSDK() {
    }

    public static String getChannel(Context context) {
        return "";
    }
}

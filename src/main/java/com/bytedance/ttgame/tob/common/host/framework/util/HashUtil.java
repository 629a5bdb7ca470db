package com.bytedance.ttgame.tob.common.host.framework.util;

public class HashUtil {

    /**
     * String.hashCode's rule over a long, so fewer ids collide; 0 for null.
     */
    public static long longHashCode(String s) {
        long h = 0;
        if (s != null) {
            for (int i = 0; i < s.length(); i++) {
                h = 31 * h + s.charAt(i);
            }
        }
        return h;
    }
}

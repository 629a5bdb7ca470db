package com.calvira.sdk.weixin.base;

/**
 * R 类资源
 */
public final class R {
    private R() {
    }

    public static final class xml {
        public static int file_paths = 2131951620;

        private xml() {
        }
    }
}

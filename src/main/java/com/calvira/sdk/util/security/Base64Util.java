/*
 * Thin wrappers over android.util.Base64: encoding emits a single line, and decoding uses the
 * default flags.
 */
package com.calvira.sdk.util.security;

import android.util.Base64;

/**
 * 标准 Base64（不换行）；解码时忽略空白。
 */
public abstract class Base64Util {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String value) {
        return Base64.decode(value, Base64.DEFAULT);
    }
}

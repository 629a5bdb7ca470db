/*
 * Null-passing wrappers: a null input gives a null result instead of throwing, and isEmpty treats
 * null and "" the same way.
 */
package com.calvira.sdk.util;

import java.nio.charset.Charset;

/**
 * 字符串与字节互转（null 安全）
 */
public class StringCodec {

    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    public static String newString(byte[] bytes, Charset charset) {
        return bytes == null ? null : new String(bytes, charset);
    }

    public static byte[] getBytes(String value, Charset charset) {
        return value == null ? null : value.getBytes(charset);
    }
}

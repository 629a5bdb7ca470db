/*
 * Null-tolerant string helpers for tracking config values: null is treated as empty, and the
 * number parsers strip all whitespace first and fall back to a caller default.
 */
package com.calvira.sdk.function.tracking;

/**
 * Tracking 用的字符串小工具：开关值、空白与数字解析。
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** 开关值（去掉首尾空白后）等于 "100" 即为开启 */
    public static boolean isHundred(String value) {
        return "100".equals(trimOrEmpty(value));
    }

    public static String trimOrEmpty(String value) {
        return value == null ? "" : value.trim();
    }

    public static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    public static boolean isNotBlank(String value) {
        return !isBlank(value);
    }

    /** 去掉所有空白字符（包括中间的），null 返回 "" */
    public static String removeWhitespace(String value) {
        if (value == null) {
            return "";
        }
        return value.replaceAll("\\s+", "");
    }

    public static int parseIntOr(String value, int defaultValue) {
        try {
            // Null or all-whitespace input becomes an empty string, which parseInt rejects, so the
            // default is returned; " 1 2 " parses as 12, and a value beyond the int range also
            // returns the default.
            return Integer.parseInt(removeWhitespace(value));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long parseLongOr(String value, long defaultValue) {
        try {
            // Same rule as parseIntOr; a value beyond the long range also throws
            // NumberFormatException and returns the default.
            return Long.parseLong(removeWhitespace(value));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}

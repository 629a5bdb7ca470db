/*
 * Static helpers that convert between JSON text and objects, using a new Gson per call, and
 * between strings and bytes in a named charset.
 */
package com.calvira.sdk.util.common;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * JSON 与字节的转换
 */
public class ConvertUtil {

    /**
     * JSON 转对象；JSON 不合法时返回 null
     */
    public static <T> T dataSwitch(String data, Class<T> clazz) {
        try {
            return new Gson().fromJson(data, clazz);
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            return null;
        }
    }

    public static String objToString(Object obj) {
        return DataTransformUtil.objToString(obj);
    }

    /**
     * JSON 数组转列表，元素为 clazz 类型
     */
    public static <T> List<T> fromJsonToList(String json, Class<T> clazz) {
        // Builds the List<clazz> type at run time so elements come back as clazz instances; unlike
        // dataSwitch, malformed JSON throws here.
        return new Gson().fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }

    /**
     * 字节按编码转字符串；null 返回 null
     */
    public static String toString(byte[] bytes, String charset) {
        if (bytes == null) {
            return null;
        }
        try {
            return new String(bytes, charset);
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name surfaces as an unchecked IllegalArgumentException wrapping
            // the original exception.
            throw new IllegalArgumentException(e);
        }
    }

    public static byte[] toBytes(String value, String charset) {
        // Null in gives null out, as in toString.
        if (value == null) {
            return null;
        }
        try {
            return value.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }
}

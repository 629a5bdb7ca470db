/*
 * Turns configuration JSON strings into login and share config objects with Gson, and gives a
 * default object or an empty list instead of throwing when the input is empty or malformed. Each
 * call creates its own Gson, so the static methods share no state.
 */
package com.calvira.sdk.mapping;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.calvira.sdk.base.login.CalviRaLoginConfigInfo;
import com.calvira.sdk.base.share.CalviRaShareConfigInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述 配置解析器
 */
public abstract class ConfigParser {

    /**
     * 解析登录配置json为对象，为空或解析失败时返回默认对象
     *
     * @param json 配置json
     * @return CalviRaLoginConfigInfo
     */
    public static CalviRaLoginConfigInfo parseLoginConfig(String json) {

        // A null or zero-length string skips Gson entirely and returns a fresh default object.
        if (TextUtils.isEmpty(json)) {
            return new CalviRaLoginConfigInfo();
        }

        try {
            Gson gson = new Gson();
            return gson.fromJson(json, CalviRaLoginConfigInfo.class);
        } catch (JsonSyntaxException e) {
            // Only malformed JSON reaches this fallback; the literal JSON text null parses without
            // error, and Gson then returns null from the try block.
            return new CalviRaLoginConfigInfo();
        }
    }

    /**
     * 解析json为ShareConfigInfo列表，为空或解析失败时返回空列表
     *
     * @param json 配置json
     * @return CalviRaShareConfigInfo列表
     */
    public static List parseShareConfigList(String json) {
        if (TextUtils.isEmpty(json)) {
            // A new list is built on every fallback, so callers can modify it without affecting
            // other calls.
            return new ArrayList<CalviRaShareConfigInfo>();
        }
        try {
            // The element type is built at runtime so that Gson creates CalviRaShareConfigInfo
            // elements instead of generic maps.
            Type type =
                    TypeToken.getParameterized(List.class, CalviRaShareConfigInfo.class).getType();
            Gson gson = new Gson();
            return gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return new ArrayList<CalviRaShareConfigInfo>();
        }
    }

}

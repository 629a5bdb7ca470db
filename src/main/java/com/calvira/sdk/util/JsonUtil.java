/*
 * Serializes a collection with a new Gson instance; an empty collection returns an empty string
 * rather than "[]".
 */
package com.calvira.sdk.util;

import com.google.gson.Gson;

import java.util.Collection;

public abstract class JsonUtil {
    public static String toJson(Collection<?> collection) {
        if(collection.isEmpty()){
            return "";
        }
        Gson gson = new Gson();
        return gson.toJson(collection);
    }
}

/*
 * Wraps one shared Gson instance for parsing and serialising, and turns parse errors into null.
 */
package com.garvafen.lnrbapp.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class JsonUtils {
    private static final Gson gson = new Gson();

    /**
     * json解析失败或为空时返回null
     */
    public static Object fromJson(Class<?> clazz, String json) {
        try {
            // Only JsonParseException is caught; a null json string also gives null from Gson.
            return gson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * Same as fromJson; callers cast the result.
     */
    public static Object parse(Class<?> clazz, String json) {
        return fromJson(clazz, json);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}

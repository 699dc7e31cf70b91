package com.calnonia.bzcommunity.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson parsing of the "resultCode" payloads.
 */
public class JsonUtil {

    private static final Gson gson = new Gson();

    public static <T> T parseJsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    /**
     * type is the list's full type, e.g. new TypeToken&lt;List&lt;X&gt;&gt;(){}.getType().
     */
    public static <T> T parseJsonToList(String json, Type type) {
        return gson.fromJson(json, type);
    }
}

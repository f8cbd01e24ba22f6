package com.app.wanzheqiuji.utils;

import com.google.gson.Gson;

/**
 * Turns JSON text into beans.
 */
public class GsonUtils {
    private static final Gson GSON = new Gson();

    /**
     * Parses json into an object of the given class (null for empty text).
     */
    public static <T> T parseJSON(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}

// Stand-in for com.mygeneral's Gson helper.
package com.mygeneral.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Builds the Gson used to parse server answers.
 */
public class GsonUtil {

    /** Returns a new Gson that keeps HTML characters unescaped. */
    public static Gson buildGson() {
        return new GsonBuilder().disableHtmlEscaping().create();
    }
}

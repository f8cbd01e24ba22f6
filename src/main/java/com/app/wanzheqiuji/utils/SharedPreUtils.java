package com.app.wanzheqiuji.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings kept in the SharedPreferences file Constants.SHARED_PREFERENCE.
 * init(Context) must run before the first get or put.
 */
public class SharedPreUtils {
    private static Context appContext;

    /** Keeps the application context for later reads and writes. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    private static SharedPreferences prefs() {
        return appContext.getSharedPreferences(Constants.SHARED_PREFERENCE, Context.MODE_PRIVATE);
    }

    /** The stored value, or "" when there is none. */
    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    /** Stores a value under key. */
    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}

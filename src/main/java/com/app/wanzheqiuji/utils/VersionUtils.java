package com.app.wanzheqiuji.utils;

import android.content.Context;

/**
 * Facts about the installed app.
 */
public class VersionUtils {

    /** The installed versionName, or "" if it cannot be read. */
    public static String getCurrVersionName(Context context) {
        try {
            String name = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}

package com.app.wanzheqiuji.utils.fielutil;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.Locale;

/**
 * Measures and clears the app's cache and data folders.
 */
public class DataCleanManager {

    /**
     * Size of the cache, external cache and files folders together, e.g. "0.12MB".
     */
    public static String getFileSize(Context context) {
        long size = GetFileSizeUtil.getFolderSize(context.getCacheDir())
                + GetFileSizeUtil.getFolderSize(context.getExternalCacheDir())
                + GetFileSizeUtil.getFolderSize(context.getFilesDir());
        return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024.0));
    }

    /** Empties the internal cache folder. */
    public static void cleanInternalCache(Context context) {
        GetFileSizeUtil.deleteCache(context.getCacheDir());
    }

    /** Empties the external cache folder, if there is one. */
    public static void cleanExternalCache(Context context) {
        GetFileSizeUtil.deleteCache(context.getExternalCacheDir());
    }

    /** Empties the internal files folder. */
    public static void cleanFiles(Context context) {
        GetFileSizeUtil.deleteCache(context.getFilesDir());
    }

    /** Empties the folder at path; does nothing for an empty path. */
    public static void cleanCustomCache(String path) {
        if (!TextUtils.isEmpty(path)) {
            GetFileSizeUtil.deleteCache(new File(path));
        }
    }
}

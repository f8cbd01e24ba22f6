package com.app.wanzheqiuji.utils.htpp;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps its own files. SDPATH always ends with "/"; init(Context) (called by the
 * Application class) points it at the app's external files folder, or its internal one.
 */
public class PathInfo {
    public static String SDPATH = withSlash(System.getProperty("java.io.tmpdir"));

    /** Points SDPATH at this app's files folder and creates the folders. */
    public static void init(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        SDPATH = withSlash(dir.getAbsolutePath());
        createAllPath();
    }

    private static String withSlash(String path) {
        return path.endsWith("/") ? path : path + "/";
    }

    /** Folder of pictures, relative to SDPATH. */
    public static String getImageSubPath() {
        return "image/";
    }

    public static String getRootPath() {
        return SDPATH;
    }

    /** Creates the root and the picture folder. */
    public static void createAllPath() {
        new File(SDPATH + getImageSubPath()).mkdirs();
    }
}

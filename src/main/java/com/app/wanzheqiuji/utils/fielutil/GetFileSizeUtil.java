package com.app.wanzheqiuji.utils.fielutil;

import java.io.File;

/**
 * Measures and empties folders.
 */
public class GetFileSizeUtil {

    /**
     * Total size in bytes of a file or of everything under a folder; 0 for null or missing.
     */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Deletes everything inside dir, recursively; dir itself stays.
     */
    public static void deleteCache(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteCache(child);
            }
            child.delete();
        }
    }
}

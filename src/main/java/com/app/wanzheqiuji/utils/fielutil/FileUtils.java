package com.app.wanzheqiuji.utils.fielutil;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtils {

    /**
     * Deletes the contents of dir (not dir itself); does nothing for null.
     */
    public static void delFilesFromPath(File dir) {
        GetFileSizeUtil.deleteCache(dir);
    }
}

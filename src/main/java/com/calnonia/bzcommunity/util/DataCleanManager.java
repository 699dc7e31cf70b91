/*
 * Empties cache folders. cleanApplicationData passes the internal cache, the external cache and
 * each given path to deleteContents, which deletes every file and subfolder below a folder but
 * keeps the folder itself.
 */
package com.calnonia.bzcommunity.util;

import android.content.Context;

import java.io.File;

/**
 * "清空缓存": empties the app's cache directories and each directory passed in (the folders
 * themselves stay).
 */
public class DataCleanManager {

    public static void cleanApplicationData(Context context, String... filepath) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
        if (filepath != null) {
            for (String path : filepath) {
                deleteContents(new File(path));
            }
        }
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // A folder is emptied first because File.delete fails on a folder that still has
            // entries.
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}

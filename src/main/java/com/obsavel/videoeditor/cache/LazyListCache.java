/*
 * Picks a cache directory, a LazyList folder on external storage when it is mounted, else the
 * app's internal cache directory, creates it if absent, and can delete the files in it.
 */
package com.obsavel.videoeditor.cache;

import android.os.Environment;

import com.obsavel.videoeditor.VideoEditorApplication;

import java.io.File;

public class LazyListCache {


    private File cacheDir;

    public LazyListCache() {
        if (android.os.Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = new File(Environment.getExternalStorageDirectory(), "LazyList");
        }else {
            cacheDir = VideoEditorApplication.getInstance().getAppContext().getCacheDir();
        }
        if (!cacheDir.exists())
            cacheDir.mkdirs();
    }

    public void clearCache() {
        // listFiles gives null when the directory is missing or unreadable; File.delete fails on
        // non-empty subdirectories, so only files and empty folders are removed.
        File[] files = cacheDir.listFiles();
        if (files == null)
            return;
        for (File f : files)
            f.delete();
    }

}

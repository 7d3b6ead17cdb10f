/*
 * Static helpers over java.io.File: folders, existence and deletion, extensions, sizes and their
 * text form, UTF-8 text reading and bitmap saving. Several methods only forward to another. The
 * methods that check for a null path return false or 0 on it; the others need a path.
 */
package com.obsavel.videoeditor.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.config.StoragePaths;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;

/**
 * File helpers: folders, sizes, text files and saving bitmaps.
 */
public class FileUtil {

    public static boolean makeDirs(String dir) {
        File file = new File(dir);
        // True when the folder is already there or mkdirs made it along with any missing parents;
        // false when a plain file has that name.
        return file.isDirectory() || file.mkdirs();
    }

    public static boolean createDir(String dir) {
        return makeDirs(dir);
    }

    public static boolean createDirectory(String dir) {
        return dir != null && makeDirs(dir);
    }

    public static boolean createFile(String path) {
        File file = new File(path);
        try {
            // An existing path counts as success even if it is a folder. Otherwise the parent
            // folders are made first, since createNewFile fails without them.
            return file.exists() || ((file.getParentFile() == null || makeDirs(file.getParent())) && file.createNewFile());
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean fileExists(String path) {
        return exists(path);
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    public static boolean deleteDir(String path) {
        return path != null && deleteAll(new File(path));
    }

    /**
     * Children are deleted first, since File.delete can't remove a folder that still has entries.
     * The result reports only the top file, not whether every child went.
     */
    private static boolean deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        return file.delete();
    }

    public static String getFolderPath(String path) {
        return new File(path).getParent();
    }

    public static String getExtension(String path) {
        int dot = path == null ? -1 : path.lastIndexOf('.');
        // A dot before the last slash belongs to a folder name, so "a.b/c" gives the empty string.
        // Otherwise the dot is kept: "clip.mp4" gives ".mp4".
        return dot < 0 || dot < path.lastIndexOf('/') ? "" : path.substring(dot);
    }

    public static long getFileSize(String path) {
        File file = new File(path);
        // Folders and missing paths give 0.
        return file.isFile() ? file.length() : 0;
    }

    public static long getFileSize(String path, boolean onlyFile) {
        return path == null ? 0 : getFileSize(path);
    }

    /** The size in units of the given scale (1 GiB, 1 MiB...) down to bytes, as "1.5 MB". */
    public static String formatFileSize(long size, long scale) {
        String[] units = {"GB", "MB", "KB", "B"};
        int i = 0;
        // Tries units from GiB down, skipping any larger than scale. For example, size 1536 with
        // scale 1048576 skips GiB, fails MiB since 1536 < 1048576, and gives "1.5 KB" at s = 1024.
        for (long s = 1073741824L; s > 1; s /= 1024, i++) {
            if (s <= scale && size >= s) {
                return new DecimalFormat("0.0").format((double) size / s) + " " + units[i];
            }
        }
        // Reached for sizes under 1024, or when scale is under 1024, because the loop stops before
        // s reaches 1.
        return size + " B";
    }

    public static String formatSize(long size, long scale) {
        return formatFileSize(size, scale);
    }

    public static String getFilesDirPath() {
        return VideoEditorApplication.getInstance().getFilesDir().getAbsolutePath();
    }

    /** The file's text, or null when it can't be read. */
    public static String readText(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Every line gets '\n', the last one included, so "\r\n" endings come back as '\n'
                // and a file without a final newline gains one.
                text.append(line).append('\n');
            }
        } catch (IOException e) {
            return null;
        }
        return text.toString();
    }

    public static boolean saveBitmap(Bitmap bitmap, String path, int quality) {
        // createFile also makes the parent folders.
        if (bitmap == null || !createFile(path)) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            // A ".png" path is saved as PNG; any other path is saved as JPEG at the given quality.
            return bitmap.compress(path.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** Saves the picture as a new photo (DCIM/CollageMaker/CM_time.jpg) and returns its path, or null. */
    public static String saveBitmap(Bitmap bitmap) {
        String path = StoragePaths.createPhotoFilePath();
        return saveBitmap(bitmap, path, 100) ? path : null;
    }

    public static String saveImage(Context context, Bitmap bitmap) {
        return saveBitmap(bitmap);
    }
}

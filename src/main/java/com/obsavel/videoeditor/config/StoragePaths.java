/*
 * Builds the file-system paths the app reads and writes: folders under a chosen storage root, the
 * public DCIM folder, and folders in the app's private files directory. getStorageRoot picks the
 * root from the mount state and the app's SD-card preference, and most getters append fixed folder
 * names to it and create the folder through FileUtil.makeDirs before returning. The mutable static
 * folderName is shared state, since getAppRootDir may swap in a suffixed name, which changes what
 * getFfVideoDir, getReverseVideoDir(…, false) and getCacheDirName return afterwards.
 * storageVolumes caches the storage map on first use. It also holds a background temp cleanup, a
 * first-run check and a raw-resource reader.
 */
package com.obsavel.videoeditor.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.obsavel.videoeditor.UserPrefs;
import com.obsavel.videoeditor.FxConfig;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.activity.MediaEnvironmentUtils;
import com.obsavel.videoeditor.tool.AppLog;
import com.obsavel.videoeditor.util.FileUtil;
import com.obsavel.videoeditor.util.HashUtil;
import com.obsavel.videoeditor.util.StorageUtil;
import com.obsavel.videoeditor.util.TimeUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StoragePaths {

    /**
     * Filled lazily by the first getExternalStoragePath call and reused afterwards; nothing here
     * refreshes it, so volumes mounted later are not seen through this map.
     */
    static Map<String, File> storageVolumes;
    /**
     * Not final: getAppRootDir can replace it, while the static final strings below were built
     * once at class load from its initial value and keep that value.
     */
    private static String folderName = "1CollageMaker";
    /**
     * Feeds dcimCollageMakerFolder, so saved pictures go under DCIM/CollageMaker regardless of the
     * name folderName currently holds.
     */
    private static String appFolderName = "CollageMaker";
    /**
     * Always "." plus the initial folderName, so hidden paths ignore any suffix getAppRootDir
     * later picks.
     */
    public static final String hiddenAppDir = "." + folderName;

    public static final String appFolderPath = File.separator + folderName + File.separator;
    public static final String hiddenFolderPath = File.separator + "." + folderName;
    public static final String hiddenFolderSlashPath = File.separator + "." + folderName + File.separator;

    public static final String dcimAppFolder = "DCIM" + File.separator + folderName;

    public static final String dcimAppFolderSlash = "DCIM" + File.separator + folderName + File.separator;
    /**
     * getSaveDir uses this folder, not dcimAppFolderSlash.
     */
    public static final String dcimCollageMakerFolder = "DCIM" + File.separator + appFolderName + File.separator;
    public static final String dcimFolder = "DCIM" + File.separator;
    public static final String tmpFolder = "tmp" + File.separator;
    public static final String textPicFolder = "textPic" + File.separator;

    private static List<String> pathList = new ArrayList<String>();

    /**
     * Resolution order: the "externalSdCard" entry of the storage map, then MediaEnvironmentUtils'
     * SD-card path, and finally the primary external storage root when both are missing.
     */
    public static String getExternalStoragePath() {
        if (storageVolumes == null) {
            storageVolumes = StorageUtil.getStorageMap();
        }
        File sdCardDir = storageVolumes.get("externalSdCard");
        if (sdCardDir == null) {
            String sdPath = MediaEnvironmentUtils.getExternalSdCardPath();
            if (sdPath == null) {
                return getExternalStorageRoot();
            }
            return sdPath;
        }
        return sdCardDir.getAbsolutePath();
    }

    public static String getExternalStorageRoot() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * A read-only mount also counts as available, so a true result does not mean that writes will
     * succeed.
     */
    public static boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state)
                || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    public static boolean isSupported() {
        return true;
    }

    public static String getImageCacheDir() {
        String dir = getAppRootDir();
        if (dir != null) {
            dir += "imagecache" + File.separator;
            FileUtil.makeDirs(dir);
            return dir;
        }
        return null;
    }

    public static String getWorkspaceDir() {
        String dir = getAppRootDir();
        if (dir != null) {
            dir += "workspace" + File.separator;
            FileUtil.makeDirs(dir);
            return dir;
        }
        return null;
    }

    /**
     * Unlike getWorkspaceDir, this is based on the hidden ".1CollageMaker" folder rather than on
     * the current folderName.
     */
    public static String getAppWorkspaceDir() {
        String dir = getHiddenAppDir();
        if (dir != null) {
            dir += "workspace" + File.separator;
            FileUtil.makeDirs(dir);
            return dir;
        }
        return null;
    }

    /**
     * Returns null only when the public DCIM folder is missing and cannot be created.
     */
    public static File getDcimDir() {
        File dcimDir = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        if (!dcimDir.exists()) {
            if (!dcimDir.mkdirs()) {
                return null;
            }
        }
        return dcimDir;
    }

    public static String getTmpDir() {
        String dir = getAppRootDir();
        if (dir != null) {
            dir += "tmp" + File.separator;
            FileUtil.makeDirs(dir);
            return dir;
        }
        return null;
    }

    /**
     * Side effect: when the directory can't be created but a suffixed one can, this permanently
     * renames folderName for every later path built from it. Returns null when none can be created.
     */
    public static String getAppRootDir() {
        // Taken from hiddenAppDir without its leading dot, so suffixed names always grow from the
        // original name, even after folderName has already been replaced.
        String baseName = hiddenAppDir.substring(1);
        String name = folderName;
        String dir = getStorageRoot()
                + File.separator + name + File.separator;
        // Each call starts again at 1, so the attempts are root/1CollageMaker/, then
        // root/1CollageMaker_2/, then root/1CollageMaker_3/; the fourth failure returns null.
        int suffixName = 1;
        // 目录创建失败时换用带后缀的目录名，最多尝试到后缀 3
        while (!FileUtil.makeDirs(dir)) {
            suffixName++;
            if (suffixName > 3) {
                return null;
            }
            name = baseName + "_" + suffixName;
            dir = getStorageRoot()
                    + File.separator
                    + name + File.separator;
        }
        // Reached only after a successful makeDirs, so folderName only ever takes a name whose
        // directory was created.
        folderName = name;
        return dir;
    }

    /**
     * Not mounted: tries the SD-card chain. Mounted and SD card not preferred: the primary root.
     * Mounted and SD card preferred: the SD-card chain, which itself falls back to the primary
     * root.
     */
    public static String getStorageRoot() {
        if (!isExternalStorageAvailable()) {
            return getExternalStoragePath();
        } else if (!VideoEditorApplication.isSdCardPreferred()) {
            return getExternalStorageRoot();
        } else {
            return getExternalStoragePath();
        }
    }

    /**
     * Returns at once and deletes on a separate thread, so files a caller puts into tmp, Preview,
     * Tmp or ReverseVideo/Tmp right after this call can be removed by the cleanup.
     */
    public static void cleanTempDirsAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // getTmpDir creates the folder before returning its path, so the folder is created
                // here and then deleted again.
                FileUtil.deleteDir(getTmpDir());
                clearPreviewAndTmp();
                clearReverseVideoTmp();
            }
        }).start();

    }

    public static void clearReverseVideoTmp() {
        // Passing 3 selects the automatic branch, which resolves the root through getStorageRoot.
        FileUtil.deleteDir(getReverseVideoTmpDir(3));
    }

    public static void clearPreviewAndTmp() {
        FileUtil.deleteDir(getPreviewDir(3));
        FileUtil.deleteDir(getVideoTmpDir(3));
    }

    /**
     * Only builds the path string; unlike most getters here it does not create the folder.
     */
    public static String getPreviewDir(int sdConfig) {
        String previewDir = getFfVideoDir(sdConfig) + "Preview" + File.separator;
        return previewDir;
    }

    public static String getVideoTmpDir(int sdConfig) {
        String videoTmpDir = getFfVideoDir(sdConfig) + "Tmp" + File.separator;
        return videoTmpDir;
    }

    public static String getReverseVideoTmpDir(int sdConfig) {
        String videoTmpDir = getReverseVideoDir(sdConfig, true) + "Tmp" + File.separator;
        return videoTmpDir;
    }

    // sdConfig: 1 内置存储, 2 外置存储, 其他 自动选择
    public static String getFfVideoDir(int sdConfig) {
        String ffVideoDir = null;
        if (1 == sdConfig) {
            ffVideoDir = StoragePaths.getExternalStorageRoot() + File.separator
                    + folderName
                    + File.separator
                    + "FFVideo" + File.separator;
        } else if (2 == sdConfig) {
            ffVideoDir = StoragePaths.getExternalStoragePath() + File.separator
                    + folderName
                    + File.separator
                    + "FFVideo" + File.separator;
        } else {
            ffVideoDir = StoragePaths.getStorageRoot() + File.separator
                    + folderName
                    + File.separator
                    + "FFVideo" + File.separator;
        }
        return ffVideoDir;
    }

    public static String getReverseVideoDir(int sdConfig, boolean isAppName) {
        String reverseVideoDir = null;
        String sdRoot = null;
        if (1 == sdConfig) {
            sdRoot = StoragePaths.getExternalStorageRoot();
        } else if (2 == sdConfig) {
            sdRoot = StoragePaths.getExternalStoragePath();
        } else {
            sdRoot = StoragePaths.getStorageRoot();
        }
        // isAppName true puts the folder under the fixed hidden name; false uses the current,
        // possibly suffixed, folderName.
        reverseVideoDir = sdRoot + File.separator + (isAppName ? hiddenAppDir : folderName) + File.separator + "ReverseVideo" + File.separator;
        return reverseVideoDir;
    }

    public static String createPhotoFilePath() {
        // The file name is "CM_" plus the formatted current time plus ".jpg", placed in the
        // DCIM/CollageMaker save folder chosen automatically.
        String savePath = getSaveDir(3) + "CM_"
                + TimeUtil.formatTimestamp(TimeUtil.now(), false) + ".jpg";
        return savePath;
    }

    public static String getDefaultSaveDir() {
        String savePath = getSaveDir(3);
        return savePath;
    }

    public static String getSaveDir(int sdConfig) {
        String saveDir = null;
        String sdRoot = null;
        if (1 == sdConfig) {
            sdRoot = StoragePaths.getExternalStorageRoot();
        } else if (2 == sdConfig) {
            sdRoot = StoragePaths.getExternalStoragePath();
        } else {
            sdRoot = StoragePaths.getStorageRoot();
        }
        // dcimCollageMakerFolder already ends with a separator, so file names can be appended
        // directly.
        saveDir = sdRoot + File.separator + dcimCollageMakerFolder;
        FileUtil.makeDirs(saveDir);
        return saveDir;
    }

    public static String getCacheDirName() {
        // A relative path with no storage root; callers must prefix one.
        return folderName + File.separator + "cache";
    }

    public static String getMaterialDir() {
        // Always on the primary external root, so this and the music folder ignore the SD-card
        // preference that getStorageRoot applies.
        String dir = getExternalStorageRoot() + hiddenFolderSlashPath
                + "material" + File.separator;
        FileUtil.makeDirs(dir);
        return dir;
    }

    public static String getMusicDownloadDir() {
        // Ends without a trailing separator, unlike the other directory getters, so callers must
        // add one before appending a file name.
        String dir = getExternalStorageRoot() + hiddenFolderSlashPath
                + "music/download";
        FileUtil.makeDirs(dir);
        return dir;
    }

    /**
     * Version 1 selects libffmpegv6.so, and any other value selects libffmpegx86.so, both in the
     * app's data files folder.
     */
    public static String getFfmpegLibPath(int version) {
        PackageManager pm = VideoEditorApplication.getInstance().getPackageManager();
        ApplicationInfo ai = null;
        String str = null;
        try {
            ai = pm.getApplicationInfo(VideoEditorApplication.getInstance().getPackageName(), 0);
            str = ai.dataDir + File.separator + "files";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (version == 1) {
            str = str + File.separator + "libffmpegv6.so";
        } else {
            str = str + File.separator + "libffmpegx86.so";
        }
        return str;
    }

    public static String getThemeDir() {
        return FileUtil.getFilesDirPath() + File.separator + "theme_new" + File.separator;
    }

    public static String getCollageLayoutDir() {
        String dir = FileUtil.getFilesDirPath() + File.separator + "collage_layout" + File.separator;
        FileUtil.makeDirs(dir);
        // installCollageAssets is called on every request for this path, not just on first
        // creation.
        VideoEditorApplication.getInstance().installCollageAssets("collage_layout", dir);
        return dir;
    }

    public static String getCollageTemplateDir() {
        String dir = FileUtil.getFilesDirPath() + File.separator + "collage_template" + File.separator;
        FileUtil.makeDirs(dir);
        VideoEditorApplication.getInstance().installCollageAssets("collage_template", dir);
        return dir;
    }

    public static String getCollagePipDir() {
        String dir = FileUtil.getFilesDirPath() + File.separator + "collage_pip" + File.separator;
        FileUtil.makeDirs(dir);
        return dir;
    }

    public static String getTestDir() {
        String dir = FileUtil.getFilesDirPath() + File.separator + "devTest" + File.separator;
        FileUtil.makeDirs(dir);
        return dir;
    }

    public static String getLiquefyTempDir() {
        String dir = FileUtil.getFilesDirPath() + File.separator + "liquefy_temp" + File.separator;
        FileUtil.makeDirs(dir);
        return dir;
    }

    public static String getDatabaseDir() {
        // Lives under the hidden folder on the chosen storage root, while getDatabaseFile uses the
        // Context's own database location, so the two are independent.
        String dir = getStorageRoot() + File.separator + hiddenAppDir + File.separator + "workspace" + File.separator + "databases" + File.separator;
        FileUtil.makeDirs(dir);
        return dir;
    }

    public static File getDatabaseFile(Context cx) {
        File file = cx.getDatabasePath("CollageMakerUserDB.db");
        return file;
    }

    public static String getHiddenAppDir() {
        return getStorageRoot() + File.separator
                + hiddenAppDir + File.separator;
    }

    /**
     * The file name is the URL's MD5, the current maximum cache picture size and the URL's
     * extension, e.g. "<md5>.1080.png"; the same URL cached under a different size limit maps to a
     * different file.
     */
    public static String getImageCachePath(String url) {
        String dir = getStorageRoot()
                + File.separator + hiddenAppDir
                + File.separator + "imagecache" + File.separator;
        FileUtil.makeDirs(dir);
        // Together with the log below, measures how long hashing the name takes.
        TimeUtil.markStart();
        int maxSize = FxConfig.getDefaultCachePictureMaxWH(true);
        final String name = HashUtil.md5(url, null) + "." + maxSize + "."
                + FileUtil.getExtension(url);
        AppLog.info(null, "Optimize imgcache getImageCachePath md5 file time:" + TimeUtil.getElapsedTime());
        return dir + name;
    }

    /**
     * True if preferences mark a new user, if the hidden folder is missing (it is created here),
     * or if the newuser.bin marker exists; a true result also creates the marker, so later calls
     * keep returning true for as long as the marker stays.
     */
    public static boolean isNewUser(final Context context) {
        String dir = getHiddenAppDir();
        boolean ret = false;

        if (UserPrefs.isNewUser(context)) {
            AppLog.info("FileManager", "isNewUser-1:" + true);
            ret = true;
        } else if (!FileUtil.exists(dir)) {
            FileUtil.makeDirs(dir);
            AppLog.info("FileManager", "isNewUser-2:" + true);
            ret = true;
        } else if (FileUtil.exists(dir + "newuser.bin")) {
            AppLog.info("FileManager", "isNewUser-3:" + true);
            ret = true;
        } else {
            ret = false;
        }
        AppLog.info("FileManager", "isNewUser-4:" + ret);
        if (ret && !FileUtil.exists(dir + "newuser.bin")) {
            AppLog.info("FileManager",
                    "isNewUser ret:"
                            + FileUtil.createFile(dir + "newuser.bin"));
        }
        AppLog.info("FileManager", "isNewUser-5:" + ret);
        return ret;
    }

    public static String getWriteFilesDir() {
        String dir = getStorageRoot() + File.separator + hiddenAppDir
                + File.separator + "writefiles" + File.separator;
        FileUtil.makeDirs(dir);
        return dir;
    }

    /**
     * Lines are concatenated without separators, so the line breaks in the resource are lost; any
     * exception yields an empty string.
     */
    public static String readRawResource(Context context, int id) {
        String backString = "";
        try {
            InputStream inputStream = context.getResources().openRawResource(id);
            InputStreamReader inputStreamReader = new InputStreamReader(
                    inputStream);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            StringBuilder result = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
            backString = result.toString();
        } catch (Exception e) {
            e.printStackTrace();
            backString = "";
        }
        return backString;
    }

}

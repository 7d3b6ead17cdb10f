/*
 * Application class that fills static, app-wide fields at start and serves shared helpers.
 * onCreate sets the static instance first, which the static helpers such as getEmojiResId and
 * getStoreDetailsUrl dereference. It then reads the version and screen metrics, sets up the shared
 * image loader once and starts the statistics SDK. The instance also copies bundled collage assets
 * to disk and keeps lazily built download tables. getResourceIdMap is derived from
 * getSiteInfoTable, which is loaded from the downloader's database.
 */
package com.obsavel.videoeditor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.obsavel.enjoystatisticssdk.EnjoyStaInternal;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obsavel.videoeditor.tool.AppLog;
import com.obsavel.videoeditor.util.DeviceUtil;
import com.obsavel.videoeditor.tool.LanguageSettings;

import com.obsavel.videoeditor.gsonentity.SiteInfoBean;
import com.obsavel.videoeditor.materialdownload.MaterialDownloadListener;
import com.obsavel.videoeditor.materialdownload.MaterialDownloader;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * The application: app-wide state (screen size, version, server switches), the image loader and the UI handler.
 */
public class VideoEditorApplication extends Application {
    /**
     * Assigned in onCreate; the static helpers below dereference it.
     */
    public static VideoEditorApplication instance;
    public static boolean isFirstRun;
    public static boolean isDebugMode;
    public static boolean isTestMode;
    public static boolean adFlag;
    public static int screenWidth;
    public static int screenHeight;
    public static int versionCode;
    public static int appState = 1;
    public static int displayMode = 1;
    public static String versionName = "";
    public static String packageName = "";
    public static String languageCode = "en";
    public static String tempPath = "";
    public static String tempName = "";

    public Handler uiHandler;
    public List shareAppList = new ArrayList();

    public static VideoEditorApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so the static helpers work for all code that runs after onCreate begins.
        instance = this;
        AppLog.initLogging(this);
        LanguageSettings.restoreLanguage(this);
        uiHandler = new Handler(Looper.getMainLooper());
        packageName = getPackageName();
        versionCode = DeviceUtil.getVersionCode(this);
        // The name is looked up twice; a null result keeps the default empty string.
        if (DeviceUtil.getVersionName(this) != null) {
            versionName = DeviceUtil.getVersionName(this);
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        isFirstRun = UserPrefs.isFirstRun(this);
        // The loader is shared process-wide, so it is initialised only if nothing has set it up
        // yet.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
        // Channel 1. This call also uploads the stored events at every start.
        EnjoyStaInternal.init(this, 1);
    }

    public Context getAppContext() {
        return getApplicationContext();
    }

    public static boolean isSdCardPreferred() {
        return true;
    }

    /** The screen's width (isWidth) or height in pixels. */
    public static int getScreenSize(Context context, boolean isWidth) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return isWidth ? dm.widthPixels : dm.heightPixels;
    }

    public static boolean isActivityDead(Activity activity) {
        // A null, finishing or destroyed activity all count as dead, so callers can skip UI work
        // on an activity that is going away.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(uri, imageView, options);
    }

    public void displayFileImage(String path, ImageView imageView, DisplayImageOptions options) {
        displayImage(path != null && path.startsWith("/") ? "file://" + path : path, imageView, options);
    }

    public void showToast(String text, int duration) {
        // Any duration over 2000 picks the long toast, and anything else the short one.
        Toast.makeText(this, text, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    // --- collage and freestyle ---

    /** The asset folders already in place, so the path getters that install them look at the disk once. */
    private final java.util.Set<String> installedAssets = new java.util.HashSet<>();

    /** Puts the collage layouts or built-in templates shipped in assets/<name> (folders 1 to 9) into dir, once. */
    public synchronized void installCollageAssets(String name, String dir) {
        // A name already recorded here skips all disk checks.
        if (installedAssets.contains(name)) {
            return;
        }
        // An existing folder 9 is taken to mean the set is in place; the copy runs only when it is
        // missing.
        if (!new java.io.File(dir, "9").exists()) {
            copyAssets(name, new java.io.File(dir));
        }
        // The name is recorded only once folder 9 exists, so a failed copy is tried again on the
        // next call.
        if (new java.io.File(dir, "9").exists()) {
            installedAssets.add(name);
        }
    }

    /**
     * Recursive. An asset path that lists no children is copied as a file to target; otherwise
     * target becomes a folder and each child is copied into it. An IOException ends the current
     * branch and is only printed.
     */
    private void copyAssets(String path, java.io.File target) {
        try {
            String[] names = getAssets().list(path);
            if (names == null || names.length == 0) {
                target.getParentFile().mkdirs();
                try (java.io.InputStream in = getAssets().open(path);
                     java.io.OutputStream out = new java.io.FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KB chunks until read returns no more bytes.
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                }
                return;
            }
            target.mkdirs();
            for (String name : names) {
                copyAssets(path + "/" + name, new java.io.File(target, name));
            }
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }

    // --- editor ---

    /** The drawable of a built-in emoji: the emoji arrays hold names, their pictures are drawable "emoji" + name. */
    public static int getEmojiResId(String name) {
        // For example, the name 12 looks up the drawable emoji12. getIdentifier returns 0 when no
        // such drawable exists.
        return instance.getResources().getIdentifier("emoji" + name, "drawable", instance.getPackageName());
    }

    // --- store and downloads ---
    private MaterialDownloader materialDownloader;
    private Map<String, SiteInfoBean> siteInfoTable;
    private Map<String, Integer> resourceIdMap;
    private final List<String> pendingList = new ArrayList<String>();
    private MaterialDownloadListener materialListener;

    /**
     * Created on first use, then shared; synchronized so that concurrent callers get the same
     * downloader.
     */
    public synchronized MaterialDownloader getMaterialDownloader() {
        if (materialDownloader == null) {
            materialDownloader = new MaterialDownloader(this);
        }
        return materialDownloader;
    }

    /** Downloads by material id, first read from the download table. */
    public synchronized Map<String, SiteInfoBean> getSiteInfoTable() {
        // Loaded once. A null load is replaced by an empty table, so callers never get null.
        if (siteInfoTable == null) {
            siteInfoTable = getMaterialDownloader().downloadDb.loadAll();
            if (siteInfoTable == null) {
                siteInfoTable = new Hashtable<String, SiteInfoBean>();
            }
        }
        return siteInfoTable;
    }

    /** Download state by material id: 1 downloading, 3 done, 4 update, 5 paused; stored unfinished ones are paused. */
    public synchronized Map<String, Integer> getResourceIdMap() {
        if (resourceIdMap == null) {
            resourceIdMap = new Hashtable<String, Integer>();
            for (Map.Entry<String, SiteInfoBean> entry : getSiteInfoTable().entrySet()) {
                // Only state 3 keeps its value; any other stored state becomes 5, so an unfinished
                // download shows as paused.
                resourceIdMap.put(entry.getKey(), entry.getValue().state == 3 ? 3 : 5);
            }
        }
        return resourceIdMap;
    }

    /**
     * Returns the live list itself, so callers change the shared list directly.
     */
    public List<String> getPendingList() {
        return pendingList;
    }

    /** The visible store page or editor told of download progress. */
    public MaterialDownloadListener getMaterialListener() {
        // Null until a page sets one.
        return materialListener;
    }

    public void setMaterialListener(MaterialDownloadListener listener) {
        materialListener = listener;
    }

    // --- home ---

    /** Whether the Play Store app is installed. */
    public static boolean hasPlayStoreInstalled() {
        try {
            instance.getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** This app's page on the Play Store web site. */
    public static String getStoreDetailsUrl() {
        return "https://play.google.com/store/apps/details?id=" + instance.getPackageName();
    }
}

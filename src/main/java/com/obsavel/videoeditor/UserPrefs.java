/*
 * Reads and writes small user and app state values in Android SharedPreferences: nearly every
 * value lives in the user_info file, while image rotation degrees go to a separate imageinfo file
 * keyed by path. Each call looks the file up again, so this class keeps no state of its own.
 * Writes through commit block until the value is stored, while those using apply return at once
 * and write in the background. Getters return a fixed default when a key was never written, and
 * the GDPR and promotion helpers accept a null Context by falling back to the application context
 * through getAppContext.
 */
package com.obsavel.videoeditor;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.obsavel.videoeditor.activity.MediaEnvironmentUtils;
import com.obsavel.videoeditor.util.DeviceUtil;

public class UserPrefs {
    public static void setLatestRateDialogDate(Context context,
                                               String dateString) {
        // Mode 0 is Context.MODE_PRIVATE, and commit's boolean result is ignored, so a failed
        // write goes unnoticed here.
        SharedPreferences settings = context.getSharedPreferences(
                "user_info", 0);
        Editor editor = settings.edit();
        editor.putString("latest_rate_dialog_date", dateString);
        editor.commit();
    }

    public static String getLatestRateDialogDate(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                "user_info", 0);
        String result = settings.getString("latest_rate_dialog_date", "");
        return result;
    }

    public static void setAppVersionCode(Context context, int app_version_code) {
        SharedPreferences settings = context.getSharedPreferences(
                "user_info", 0);
        Editor editor = settings.edit();
        editor.putInt("app_version_code", app_version_code);
        editor.commit();
    }


    /**
     * The path itself is the key, so each distinct path string gets its own degree entry, and
     * writing the same path again replaces the old value.
     */
    public static void setImageInfo(Context context, String path, int degree) {
        SharedPreferences settings = context.getSharedPreferences(
                "imageinfo", 0);
        Editor editor = settings.edit();
        editor.putInt(path, degree);
        editor.commit();
    }

    public static int getImageInfo(Context context, String path) {
        SharedPreferences settings = context.getSharedPreferences(
                "imageinfo", 0);
        // A path that was never stored reads as 0 degrees.
        int result = settings.getInt("" + path, 0);
        return result;
    }

    /**
     * 记录是否首次启动APP
     */
    public static void setAppFirstRun(Context context, Boolean bLog) {
        // Unlike setFirstRun, this key carries no version suffix, so the flag spans all app
        // versions. Passing a null Boolean throws NullPointerException when it is unboxed for
        // putBoolean.
        SharedPreferences settings = context.getSharedPreferences(
                "user_info", 0);
        Editor editor = settings.edit();
        editor.putBoolean("is_app_first_run_v2", bLog);
        editor.commit();
    }

    public static Boolean isAppFirstRun(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                "user_info", 0);
        // Defaults to true, so a fresh install counts as a first run until setAppFirstRun(context,
        // false) is stored.
        Boolean result = settings.getBoolean(
                "is_app_first_run_v2", true);
        return result;
    }

    /**
     * 记录当前版本是否首次启动APP
     */
    public static void setFirstRun(Context context, Boolean bLog) {
        // The key ends with the version code, so version 57 writes is_first_run57 and each new
        // version code starts with a fresh flag that reads true.
        SharedPreferences settings = context.getSharedPreferences(
                "user_info", 0);
        Editor editor = settings.edit();
        editor.putBoolean("is_first_run" + DeviceUtil.getVersionCode(context), bLog);
        editor.commit();
    }

    public static Boolean isFirstRun(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                "user_info", 0);
        Boolean result = settings.getBoolean(
                "is_first_run" + DeviceUtil.getVersionCode(context), true);
        return result;
    }


    /**
     * The channel string is stored unchanged under appAdChannel, the key getAppAdChannel reads
     * back.
     */
    public static void setAppAdChannel(Context context, String appAdChannel) {
        SharedPreferences settings = context.getSharedPreferences(
                "user_info", 0);
        Editor editor = settings.edit();
        editor.putString("appAdChannel", appAdChannel);
        editor.commit();
    }

    public static String getAppAdChannel(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                "user_info", 0);
        String result = settings.getString("appAdChannel", "");
        return result;
    }

    public static void setCollageTemplateCacheCode(Context context, int collageTemplateCacheCode) {
        SharedPreferences settings = context.getSharedPreferences(
                "user_info", 0);
        Editor editor = settings.edit();
        editor.putInt("collageTemplateCacheCode", collageTemplateCacheCode);
        editor.commit();
    }

    public static int getCollageTemplateCacheCode(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                "user_info", 0);
        // Each of the three cache codes reads 0 until one has been stored.
        int collageTemplateCacheCode = settings.getInt("collageTemplateCacheCode", 0);
        return collageTemplateCacheCode;
    }

    public static void setCollagePipCacheCode(Context context, int collagePipCacheCode) {
        SharedPreferences settings = context.getSharedPreferences(
                "user_info", 0);
        Editor editor = settings.edit();
        editor.putInt("collagePipCacheCode", collagePipCacheCode);
        editor.commit();
    }

    public static int getCollagePipCacheCode(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                "user_info", 0);
        int collagePipCacheCode = settings.getInt("collagePipCacheCode", 0);
        return collagePipCacheCode;
    }

    public static void setStickerCacheCode(Context context, int stickerCacheCode) {
        SharedPreferences settings = context.getSharedPreferences(
                "user_info", 0);
        Editor editor = settings.edit();
        editor.putInt("stickerCacheCode", stickerCacheCode);
        editor.commit();
    }

    public static int getStickerCacheCode(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                "user_info", 0);
        int stickerCacheCode = settings.getInt("stickerCacheCode", 0);
        return stickerCacheCode;
    }

    public static Boolean isMaterialUnlocked(Context context) {
        // Returns true only while material_lock is set and less than 24 hours (86,400,000 ms,
        // which fits in an int) have passed since MaterialUnLockedTime. If it was unlocked at time
        // T, a check at T plus 23 hours gives true and a check at T plus 25 hours gives false.
        SharedPreferences settings = context.getSharedPreferences(
                "user_info", 0);
        Boolean locked = settings.getBoolean(
                "material_lock", false);
        // With no stored unlock time the value is 0, so the elapsed time equals the full current
        // clock reading and the 24-hour check fails.
        long lastUnlockTime = settings.getLong("MaterialUnLockedTime", 0);
        if (locked && System.currentTimeMillis() - lastUnlockTime < 24 * 3600 * 1000) {
            return true;
        } else {
            return false;
        }
    }

    public static void setShowAdToast(Context context, Boolean bLog) {
        // Mode 4 is Context.MODE_MULTI_PROCESS, which makes the framework check the file on disk
        // for changes from another process when it is fetched. The ad, GDPR and promotion keys use
        // it, while the other keys in the same file use mode 0.
        SharedPreferences settings = context.getSharedPreferences(
                "user_info", 4);
        Editor editor = settings.edit();
        editor.putBoolean("is_show_ad_toast", bLog);
        editor.commit();
    }

    public static Boolean isShowAdToast(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                "user_info", 4);
        // Defaults to true, so the toast counts as enabled until false is saved.
        Boolean result = settings.getBoolean(
                "is_show_ad_toast", true);
        return result;
    }

    /**
     * As with the other Boolean setters, a null argument fails on unboxing before anything is
     * written.
     */
    public static void setNewUser(Context context, Boolean isNewUser) {
        SharedPreferences settings = context.getSharedPreferences(
                "user_info", 0);
        Editor editor = settings.edit();
        editor.putBoolean("is_new_user", isNewUser);
        editor.commit();
    }

    public static Boolean isNewUser(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                "user_info", 0);
        // Defaults to false, unlike the first-run flags.
        Boolean result = settings.getBoolean(
                "is_new_user", false);
        return result;
    }

    /**
     * The list is stored as one opaque string with no parsing here; each of the three list getters
     * returns it exactly as saved.
     */
    public static void setCollageTemplateList(Context context, String collage_template_list) {
        SharedPreferences settings = context.getSharedPreferences(
                "user_info", 0);
        Editor editor = settings.edit();
        editor.putString("collage_template_list", collage_template_list);
        editor.commit();
    }

    public static String getCollageTemplateList(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                "user_info", 0);
        String result = settings.getString("collage_template_list", "");
        return result;
    }

    public static void setCollagePipList(Context context, String collage_pip_list) {
        SharedPreferences settings = context.getSharedPreferences(
                "user_info", 0);
        Editor editor = settings.edit();
        editor.putString("collage_pip_list", collage_pip_list);
        editor.commit();
    }

    public static String getCollagePipList(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                "user_info", 0);
        String result = settings.getString("collage_pip_list", "");
        return result;
    }

    public static void setStickerList(Context context, String sticker_list) {
        SharedPreferences settings = context.getSharedPreferences(
                "user_info", 0);
        Editor editor = settings.edit();
        editor.putString("sticker_list", sticker_list);
        editor.commit();
    }

    public static String getStickerList(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                "user_info", 0);
        String result = settings.getString("sticker_list", "");
        return result;
    }

    public static void setAdUrl(Context context, Boolean isAdUrl) {
        SharedPreferences settings = context.getSharedPreferences(
                "user_info", 4);
        Editor editor = settings.edit();
        editor.putBoolean("is_ad_url", isAdUrl);
        editor.commit();
    }

    public static Boolean isAdUrl(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                "user_info", 4);
        // The default comes from MediaEnvironmentUtils.isDebuggable, so until a value is saved the
        // result follows that call for this context.
        Boolean result = settings.getBoolean(
                "is_ad_url", MediaEnvironmentUtils.isDebuggable(context));
        return result;
    }

    /**
     * Stores the flag under is_ad_show_name, the key isAdShowName reads, not under is_ad_url.
     */
    public static void setAdShowName(Context context, Boolean isAdUrl) {
        SharedPreferences settings = context.getSharedPreferences(
                "user_info", 4);
        Editor editor = settings.edit();
        editor.putBoolean("is_ad_show_name", isAdUrl);
        editor.commit();
    }

    public static Boolean isAdShowName(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                "user_info", 4);
        Boolean result = settings.getBoolean(
                "is_ad_show_name", MediaEnvironmentUtils.isDebuggable(context));
        return result;
    }

    public static void setAdUrlPath(Context context, String isAdUrlPath) {
        SharedPreferences settings = context.getSharedPreferences(
                "user_info", 4);
        Editor editor = settings.edit();
        editor.putString("is_ad_url_path", isAdUrlPath);
        editor.commit();
    }

    /**
     * Uses apply rather than commit, so the call returns before the value reaches disk.
     */
    public static void setVideoshowProDownloadSuccess(Context context, Boolean isversionCodeSucc) {
        SharedPreferences settings = context.getSharedPreferences(
                "user_info", 0);
        Editor editor = settings.edit();
        editor.putBoolean("videoshow_pro_download_success", isversionCodeSucc);
        editor.apply();
    }

    public static void setFaceDialogLastTab(Context context, int id) {
        SharedPreferences settings = context.getSharedPreferences(
                "user_info", 0);
        Editor editor = settings.edit();
        editor.putInt("face_dialog_last_tab", id);
        editor.commit();
    }


    /**
     * The double is narrowed to float before it is stored, so precision beyond about seven
     * significant digits is lost; 0.1234567891 comes back as roughly 0.12345679.
     */
    public static void setStickerClickFlowVal(Context context, double flowVal) {
        SharedPreferences settings = context.getSharedPreferences(
                "user_info", 0);
        Editor editor = settings.edit();
        editor.putFloat("sticker_click_support_adchannelsflowval", (float) flowVal);
        editor.apply();

    }

    public static float getStickerClickFlowVal(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                "user_info", 0);

        // Reads 50 when no value has been saved.
        return settings.getFloat("sticker_click_support_adchannelsflowval", 50);

    }

    /**
     * The country code is read through the mode 4 view of user_info, like the other GDPR keys.
     */
    public static String getGdprCountryCode(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                "user_info", 4);
        String result = settings.getString("gdpr_country_code", "");
        return result;
    }

    public static void setGdprCountryCode(Context context, String countryCode) {
        SharedPreferences settings = context.getSharedPreferences(
                "user_info", 4);
        Editor editor = settings.edit();
        editor.putString("gdpr_country_code", countryCode);
        editor.commit();
    }

    public static void setAdInitSuccess(Context context, Boolean isAdInitSuccess) {
        SharedPreferences settings = context.getSharedPreferences(
                "user_info", 4);
        Editor editor = settings.edit();
        editor.putBoolean("ad_init_success", isAdInitSuccess);
        editor.commit();
    }

    public static Boolean isAdInitSuccess(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                "user_info", 4);
        // Defaults to true, so initialisation counts as successful until false is stored.
        Boolean result = settings.getBoolean(
                "ad_init_success", true);
        return result;
    }

    // 判断是否已授权过GDPR
    public static boolean isGdprEuAuthorized(Context context) {
        // A null context is first replaced by the application context, so this can be called
        // without an Activity. Unauthorised is the default.
        context = getAppContext(context);
        SharedPreferences sp = context.getSharedPreferences("user_info", 4);

        boolean isGdprEuAuthorized = sp.getBoolean("gdpr_eu_authorized", false);
        return isGdprEuAuthorized;
    }

    public static void setGdprEuAuthorized(Context context, boolean isAuthorized) {
        context = getAppContext(context);
        SharedPreferences.Editor editor = context.getSharedPreferences(
                "user_info", 4).edit();
        editor.putBoolean("gdpr_eu_authorized", isAuthorized);
        // apply returns before the disk write finishes, unlike the commit used by most setters
        // here.
        editor.apply();
    }

    /**
     * Returns the given context unchanged when it is not null. Otherwise
     * VideoEditorApplication.getInstance() must return a live instance, or the call throws
     * NullPointerException.
     */
    public static Context getAppContext(Context ctx) {
        if (ctx == null) {
            ctx = VideoEditorApplication.getInstance().getApplicationContext();
        }
        return ctx;
    }

    // 是否可以显示GDPR弹窗(未记录拒绝次数时可以显示)
    public static boolean canShowGdpr(Context context) {
        // Any stored count above zero hides the dialog. A never-stored key reads 0, and a negative
        // count also gives true, while 1 or more gives false.
        context = getAppContext(context);
        SharedPreferences sp = context.getSharedPreferences("user_info", 4);
        int gdprRefuseNumber = sp.getInt("gdpr_refuse_number", 0);
        if (gdprRefuseNumber <= 0) {
            return true;
        }
        return false;
    }

    /**
     * Writes the counter read by canShowGdpr: storing 0 makes the dialog showable again, and
     * storing 1 or more hides it.
     */
    public static void setGdprRefuseNumber(Context context, int gdprRefuseNumber) {
        context = getAppContext(context);
        SharedPreferences.Editor editor = context.getSharedPreferences(
                "user_info", 4).edit();
        editor.putInt("gdpr_refuse_number", gdprRefuseNumber);
        editor.apply();
    }

    // 判断促销VIP是否开启
    public static Boolean isPromotionsVipOpen(Context context) {
        // Reads false until the key is set.
        context = getAppContext(context);
        SharedPreferences sp = context.getSharedPreferences("user_info", 4);
        return sp.getBoolean("is_promotions_vip_open", false);
    }

    public static Boolean isFirstIntoPromotionsVip(Context context) {
        context = getAppContext(context);
        SharedPreferences settings = context.getSharedPreferences(
                "user_info", 4);
        // The key is suffixed with the version code like the per-version first-run flag, so each
        // version code starts out true.
        Boolean result = settings.getBoolean(
                "is_first_into_promotions_vip" + DeviceUtil.getVersionCode(context), true);
        return result;
    }

    /**
     * Stores whatever time the caller supplies as a long; getGoogleVipQueryTime reads 0 when none
     * was saved.
     */
    public static void setGoogleVipQueryTime(Context ctx, final long time) {
        SharedPreferences settings = ctx.getSharedPreferences("user_info", 0);
        Editor editor = settings.edit();
        editor.putLong("google_vip_query_time", time);
        editor.commit();
    }

    public static long getGoogleVipQueryTime(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences("user_info", 0);
        long result = settings.getLong("google_vip_query_time", 0);
        return result;
    }

    /** When the cloud data was last fetched (ms), 0 when never. */
    public static long getCloudDataTime(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences("user_info", 0);
        return settings.getLong("cloud_data_time", 0);
    }

    public static boolean isLogEnabled(Context ctx) {
        // Unlike the GDPR helpers, a null context is not replaced by the application context. It
        // yields false, as does a missing log key.
        if (ctx != null) {
            SharedPreferences settings = ctx.getSharedPreferences("user_info", 0);
            return settings.getBoolean("log", false);
        }
        return false;
    }
}

/*
 * Holds one process-wide set of device, user and app fields that NetExecutor copies into every
 * request's headers and User-Agent. loadData reads the stored device UUID and builds the language
 * tag. setStartTime and updateEndTime work as a pair, storing a session's length through
 * PreferenceStore.
 */
package com.obsavel.enjoystatisticssdk.network;

import android.os.Build;
import android.text.TextUtils;

import com.obsavel.enjoystatisticssdk.util.PreferenceStore;
import com.obsavel.enjoystatisticssdk.util.StatLog;

import java.util.Locale;

public class CommonData {
    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static CommonData instance = new CommonData();

    private String deviceUuid = "";
    private String userId = "";
    private String openId = "";
    private String channel;
    private String packageName;
    private String appVersion;

    private String lang;

    private long startTime;

    public static CommonData getInstance() {
        return instance;
    }

    /**
     * PreferenceStore.init must run first, because this reads through its preferences field.
     */
    public void loadData() {
        deviceUuid = PreferenceStore.getDeviceUuid();
        if (TextUtils.isEmpty(deviceUuid)) {
            StatLog.error("uuid is empty，please check it");
        }

        // Language and country joined by a dash, for example "en-US".
        lang = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
        StatLog.error("uuid is " + deviceUuid + "  lang：" + lang);
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime() {
        // Seconds, not milliseconds, so it matches updateCurrentEndTime.
        startTime = System.currentTimeMillis() / 1000;
    }

    public void updateCurrentEndTime() {
        updateEndTime(System.currentTimeMillis() / 1000);
    }

    public void updateEndTime(long endTime) {
        // startTime stays 0 until setStartTime runs; the stored duration is then endTime itself.
        // Example: start 1000, end 1090 stores 90.
        long duration = endTime - startTime;
        PreferenceStore.saveAppDuration(duration);
    }

    public String getHttpUserAgent() {
        // Unset fields print as "null". Example: "ch/com.app/1.0 (Linux; U; Android 13;
        // Pixel/google)".
        return channel + "/" + packageName + "/" + appVersion + " (Linux; U; Android " + android.os.Build.VERSION.RELEASE + "; " + Build.MODEL + "/" + Build.BRAND + ")";
    }
}

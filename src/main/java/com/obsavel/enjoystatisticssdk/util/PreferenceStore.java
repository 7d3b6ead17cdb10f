/*
 * Keeps the SDK's persisted values in one private SharedPreferences file per channel: the device
 * UUID, queued event data as a JSON array, and the last app duration. init must be called before
 * any other method, since every method uses the prefs field it sets.
 */
package com.obsavel.enjoystatisticssdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.obsavel.enjoystatisticssdk.EnjoyStaInternal;

import java.util.List;

public final class PreferenceStore {

    private static SharedPreferences prefs;

    public static void init(Context context, int channelId) {
        // Example: channelId 7 opens the file "enjoy_statistics7".
        prefs = context.getSharedPreferences("enjoy_statistics" + String.valueOf(channelId), Context.MODE_PRIVATE);
    }

    public static void saveDeviceUuid(String uuid) {
        // commit writes synchronously on the calling thread.
        prefs.edit().putString("device_uuid", uuid).commit();
    }

    public static String getDeviceUuid() {
        return prefs.getString("device_uuid", "");
    }

    public static void saveEventDatas(List<EnjoyStaInternal.EventData> datas) {
        String jsonString = JsonUtils.toJson(datas);
        // The whole list is rewritten each time, replacing the previous one.
        prefs.edit().putString("event_datas", jsonString).commit();
    }

    public static void clearEventDatas() {
        // Stores an empty string, which getEventDatas turns back into an empty list.
        prefs.edit().putString("event_datas", "").commit();
    }

    public static List<EnjoyStaInternal.EventData> getEventDatas() {
        String jsonString = prefs.getString("event_datas", "");
        return JsonUtils.fromJsonList(jsonString, EnjoyStaInternal.EventData.class);
    }

    public static void saveAppDuration(long duration) {
        prefs.edit().putLong("app_duration", duration).commit();
    }

    public static long getAppDuration() {
        // Returns 0 when no duration has been saved.
        return prefs.getLong("app_duration", 0);
    }
}

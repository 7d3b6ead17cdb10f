package com.obsavel.VsCommunity.Api;

import android.content.Context;

/**
 * Community keys kept in shared preferences (e.g. the login request id).
 */
public class VsCommunityKeySharedPreferences {
    private static final String PREFS_NAME = "vs_community_key";

    public static void put(Context context, String key, String value) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}

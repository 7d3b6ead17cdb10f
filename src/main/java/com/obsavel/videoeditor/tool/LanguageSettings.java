/*
 * Stores the chosen interface language as an integer code in the private "language_choice"
 * preferences and applies it by changing the locale of a context's resources. applyLanguage
 * updates the configuration and also saves the code, so restoreLanguage re-applies whatever was
 * saved last, or 0 when nothing was. A separate boolean "flag" in the same preferences is read and
 * written on its own, apart from the locale code. Every method ignores a null context, returning 0
 * or false where a value is expected.
 */
package com.obsavel.videoeditor.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.Locale;

public class LanguageSettings {
    /**
     * Codes: 0 follows the device default, 1 is English, 2 is Simplified Chinese and 3 is Arabic.
     * Any other code also uses the device default but is still saved as given.
     */
    public static void applyLanguage(Context context, int language) {
        if (context == null) {
            return;
        }
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        switch (language) {
            case 0:
                configuration.locale = Locale.getDefault();;
                break;
            case 1:
                configuration.locale = Locale.ENGLISH;
                break;
            case 2:
                configuration.locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case 3:
                configuration.locale = new Locale("ar");
                break;
            default:
                configuration.locale = Locale.getDefault();
                break;
        }
        resources.updateConfiguration(configuration, dm);
        saveLanguage(context, language);
    }

    public static void restoreLanguage(Context context) {
        if (context == null) {
            return;
        }
        applyLanguage(context, LanguageSettings.getSavedLanguage(context));
    }

    public static int getSavedLanguage(Context context) {
        if (context == null) {
            return 0;
        }
        SharedPreferences preferences = context.getSharedPreferences("language_choice",
                Context.MODE_PRIVATE);
        return preferences.getInt("id", 0);
    }

    public static void saveLanguage(Context context, int id) {
        if (context == null) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences("language_choice",
                Context.MODE_PRIVATE);
        // commit() writes synchronously, so the value is stored before this method returns.
        preferences.edit().putInt("id", id).commit();
    }

    public static boolean isLanguageFlagSet(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences preferences = context.getSharedPreferences("language_choice",
                Context.MODE_PRIVATE);
        return preferences.getBoolean("flag", false);
    }

    public static void setLanguageFlag(Context context, boolean flag) {
        if (context == null) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences("language_choice",
                Context.MODE_PRIVATE);
        preferences.edit().putBoolean("flag", flag).commit();
    }
}

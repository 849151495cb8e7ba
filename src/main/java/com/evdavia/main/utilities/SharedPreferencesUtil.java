/*
 * Static helpers that read and write typed values in one private preferences file, with string and
 * boolean reads falling back to the stored value's text when its type differs.
 */
package com.evdavia.main.utilities;

import android.content.Context;
import android.content.SharedPreferences;

/* The app's user preferences, kept in one private preferences file that logout clears. */
public class SharedPreferencesUtil {

    public static final String PREFS_NAME = "smude_user_prefs";

    public static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void savePreferences(Context context, String key, String value) {
        // apply() writes to disk in the background, but reads in this process see the new value at
        // once.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String readPreferences(Context context, String key, String defaultValue) {
        try {
            return prefs(context).getString(key, defaultValue);
        } catch (ClassCastException e) {
            // Reached only when the key holds a non-string, so an int 5 returns "5".
            return String.valueOf(prefs(context).getAll().get(key));
        }
    }

    public static void savePreferencesBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean readPreferencesBoolean(Context context, String key, boolean defaultValue) {
        try {
            return prefs(context).getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            // A stored string "true" (any case) gives true; any other text or a number gives
            // false.
            return Boolean.parseBoolean(String.valueOf(prefs(context).getAll().get(key)));
        }
    }

    public static void savePreferencesInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int readPreferencesInt(Context context, String key, int defaultValue) {
        // There is no fallback here, so a key holding another type throws ClassCastException.
        return prefs(context).getInt(key, defaultValue);
    }

    public static void clearUserPreferences(Context context) {
        // commit() is synchronous, so the file is cleared before this returns.
        prefs(context).edit().clear().commit();
    }
}

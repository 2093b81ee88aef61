/*
 * Reads and writes string settings by key in one private preferences file, which LoginUtil and the
 * rest of the app share.
 */
package com.util;

import android.content.Context;

/**
 * String settings in one SharedPreferences file. A key never saved reads as "".
 */
public class AppConfigUtils {

    private static final String PREFS_NAME = "app_config";

    public static void saveStringToPreference(Context context, String key, String value) {
        // apply() updates the in-memory copy at once and writes to disk later, so a read right
        // after sees the new value; a null value removes the key.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getStringFromPreference(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}

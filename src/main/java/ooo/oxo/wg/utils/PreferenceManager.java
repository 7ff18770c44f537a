/*
 * Static helpers over the app's default SharedPreferences with no state of their own: each call
 * looks the store up again from the given Context.
 */
package ooo.oxo.wg.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's default SharedPreferences. A key never saved reads as "" or 0.
 */
public class PreferenceManager {

    private static SharedPreferences preferences(Context context) {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    public static int getInt(Context context, String key) {
        return preferences(context).getInt(key, 0);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so an immediate read
        // sees the new value but a crash right after may lose it.
        preferences(context).edit().putString(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }
}

/*
 * Static wrapper over the app's default SharedPreferences. Every getter and setter first calls
 * initPrefs, which fetches the preferences once and caches them. Getters read with a fixed or
 * given default, and setters write through an editor finished with apply(). Only the first context
 * ever passed matters, since later calls reuse the cached instance.
 */
package com.bralafen.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPrefs {

    /**
     * Null until initPrefs first runs, then kept for the life of the process.
     */
    private static SharedPreferences prefs = null;

    public static void putInt(Context context, String key, int value) {
        initPrefs(context);
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // getter called right after sees the new value.
        prefs.edit().putInt(key, value).apply();
    }

    /**
     * A missing key yields -1, so a stored -1 reads the same as an absent key. Use getIntOrDefault
     * when -1 is a real value.
     */
    public static int getInt(Context context, String key) {
        return getIntOrDefault(context, key, -1);
    }

    public static int getIntOrDefault(Context context, String key, int defaultValue) {
        initPrefs(context);

        return prefs.getInt(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        initPrefs(context);
        prefs.edit().putString(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        return getLongOrDefault(context, key, -1);
    }

    public static long getLongOrDefault(Context context, String key, long defaultValue) {
        initPrefs(context);

        return prefs.getLong(key, defaultValue);
    }

    public static void putFloat(Context context, String key, float value) {
        initPrefs(context);
        prefs.edit().putFloat(key, value).apply();
    }

    /**
     * Boxes the primitive read into a Float; a missing key yields -1.0.
     */
    public static Float getFloat(Context context, String key) {
        return getFloatOrDefault(context, key, -1);
    }

    public static Float getFloatOrDefault(Context context, String key, float defaultValue) {
        initPrefs(context);

        return prefs.getFloat(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        initPrefs(context);
        prefs.edit().putLong(key, value).apply();
    }

    /**
     * A missing key yields an empty string, not null.
     */
    public static String getString(Context context, String key) {
        return getStringOrDefault(context, key, "");
    }

    public static String getStringOrDefault(Context context, String key, String defaultValue) {
        initPrefs(context);

        return prefs.getString(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        initPrefs(context);
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * A missing key yields false.
     */
    public static Boolean getBoolean(Context context, String key) {
        return getBooleanOrDefault(context, key, false);
    }

    public static Boolean getBooleanOrDefault(Context context, String key, boolean defaultValue) {
        initPrefs(context);

        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * The first caller's context picks the preferences file. Every public method relies on this
     * having run before it touches prefs.
     */
    private static void initPrefs(Context context) {
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
    }

    public static void remove(Context context, String key) {
        initPrefs(context);
        prefs.edit().remove(key).apply();
    }

    public static void clear(Context context) {
        initPrefs(context);
        // Removes every key in the default preferences file, including keys not written through
        // this class.
        prefs.edit().clear().apply();
    }

}

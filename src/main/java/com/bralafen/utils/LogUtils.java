/*
 * Writes to logcat under one fixed tag at debug, error, info and verbose levels, each only while
 * DebugConfig.debug is true; logError writes regardless of the flag.
 */
package com.bralafen.utils;

import android.util.Log;

/**
 * Log output under one tag; only while DebugConfig.debug is set, except logError.
 */
public class LogUtils {

    private static final String TAG = "bralafen";

    /**
     * Accepts any object; String.valueOf turns null into "null" instead of failing.
     */
    public static void d(Object msg) {
        if (DebugConfig.debug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (DebugConfig.debug) {
            Log.e(TAG, msg);
        }
    }

    public static void info(String msg) {
        if (DebugConfig.debug) {
            Log.i(TAG, msg);
        }
    }

    public static void log(String msg) {
        if (DebugConfig.debug) {
            Log.v(TAG, msg);
        }
    }

    public static void logError(String msg) {
        Log.e(TAG, msg);
    }
}

package com.bralafen.utils;

import android.util.Log;

/**
 * Debug switch: set for debuggable builds; log() writes only while it is set.
 */
public class DebugConfig {

    /**
     * False unless set elsewhere, so log() and every LogUtils call except logError print nothing.
     */
    public static boolean debug = false;

    public static void log(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }
}

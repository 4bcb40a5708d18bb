/*
 * Reads the active network from ConnectivityManager: whether it is connected, and its type name in
 * upper case. A missing service or no active network counts as unavailable and gives an empty
 * name.
 */
package com.bralafen.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state checks.
 */
public class NetworkUtil {

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // An active network may still be connecting, so isConnected is checked as well.
        return info != null && info.isConnected();
    }

    /** "WIFI"、"MOBILE" 等；无网络时返回 "" */
    public static String getNetworkTypeName(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info == null ? "" : info.getTypeName().toUpperCase();
    }
}

/* Stand-in for Baidu Mobile Statistics (com.baidu.mobstat), written for this project: the SDK is not on Maven Central.
 * Nothing is counted or sent. */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    private StatService() {
    }

    public static void setDebugOn(boolean debugOn) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }
}

/*
 * Reads the display width in pixels from resources; dialogs use that full width.
 */
package com.bralafen.utils;

import android.content.Context;

/**
 * Screen sizes for dialogs.
 */
public class DisplayUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** 对话框占满屏幕宽度 */
    public static int getDialogWidth(Context context) {
        return getScreenWidth(context);
    }
}

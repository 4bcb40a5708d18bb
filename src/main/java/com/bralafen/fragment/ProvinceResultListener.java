package com.bralafen.fragment;

import android.content.Intent;

/**
 * Result of the area pickers: "province" and "city", or "close" when the picker was closed.
 */
public interface ProvinceResultListener {
    /**
     * Check which extra is present: a close result carries only "close", with no "city" or
     * "province".
     */
    void onResult(Intent data);
}

package com.bralafen.service2.impl;

import android.view.View;

import com.bralafen.R;
import com.bralafen.SFApp;
import com.bralafen.service2.AppUpdater;
import com.bralafen.service2.SettingsStore;
import com.bralafen.utils.SharedPrefs;

/**
 * Unread counts as badge texts, and the look of the version line.
 */
public class DefaultSettingsStore implements SettingsStore {

    /**
     * The stored count as text; "" when there is nothing unread, which hides the badge.
     */
    @Override
    public String getUnreadText(String key) {
        int count = SharedPrefs.getInt(SFApp.instance, key);
        // A negative stored count also gives "".
        return count > 0 ? String.valueOf(count) : "";
    }

    @Override
    public void resetUnreadCounts() {
        // Zeroes all three counts the badges read.
        setUnreadCount("unread_num_env", 0);
        setUnreadCount("unread_num_coupons", 0);
        setUnreadCount("unread_num", 0);
    }

    /**
     * {text colour, visibility of the update dot, version text format}.
     */
    @Override
    public int[] getVersionStyle() {
        if (AppUpdater.isNewerVersionAvailable()) {
            // Callers read the array by position, so keep these three in this order.
            return new int[]{R.color.red, View.VISIBLE, R.string.setting_version_new};
        }
        return new int[]{R.color.text_disable, View.GONE, R.string.setting_version_current};
    }

    @Override
    public void setUnreadCount(String key, int value) {
        SharedPrefs.putInt(SFApp.instance, key, value);
    }
}

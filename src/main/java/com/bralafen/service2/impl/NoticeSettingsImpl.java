/*
 * Reads and flips three notification switches kept in SharedPrefs, where a key never written
 * counts as on. Each toggle writes the new value and returns it, so the caller can show the switch
 * without reading it again.
 */
package com.bralafen.service2.impl;

import com.bralafen.SFApp;
import com.bralafen.constants.AppConstants;
import com.bralafen.service2.NoticeSettings;
import com.bralafen.utils.SharedPrefs;

/**
 * The notice switches, stored under the keys that NotificationHelper reads; all default to on.
 */
public class NoticeSettingsImpl implements NoticeSettings {

    private boolean get(String key) {
        return SharedPrefs.getBooleanOrDefault(SFApp.instance, key, true);
    }

    /**
     * The flip starts from the stored value: with nothing stored, get returns true, so false is
     * saved and returned.
     */
    private boolean toggle(String key) {
        boolean enabled = !get(key);
        SharedPrefs.putBoolean(SFApp.instance, key, enabled);
        return enabled;
    }

    @Override
    public boolean isNoticeEnabled() {
        return get(AppConstants.PrefKeys.noticeShow);
    }

    @Override
    public boolean isSoundEnabled() {
        return get(AppConstants.PrefKeys.noticeSound);
    }

    @Override
    public boolean isVibrationEnabled() {
        return get(AppConstants.PrefKeys.noticeVibrate);
    }

    @Override
    public boolean toggleNotice() {
        return toggle(AppConstants.PrefKeys.noticeShow);
    }

    @Override
    public boolean toggleNoticeSound() {
        return toggle(AppConstants.PrefKeys.noticeSound);
    }

    @Override
    public boolean toggleNoticeVibration() {
        return toggle(AppConstants.PrefKeys.noticeVibrate);
    }
}

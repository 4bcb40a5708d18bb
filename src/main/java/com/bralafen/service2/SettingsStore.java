package com.bralafen.service2;

/**
 * Reads and writes unread counts by key, and gives the look of the version line.
 */
public interface SettingsStore {
    String getUnreadText(String key);

    void resetUnreadCounts();

    int[] getVersionStyle();

    void setUnreadCount(String key, int value);
}

package com.bralafen.service2;

/**
 * Reads and writes preferences by key, and returns sizes.
 */
public interface SettingsStore {
    String getPreference(String key);

    void reset();

    int[] getSizes();

    void setPreference(String key, int value);
}

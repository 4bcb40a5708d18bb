package com.bralafen.view;

/**
 * Settings toggles are applied together in one call.
 */
public interface SettingsView extends MessageView {
    void applySettings(boolean autoDownload, boolean nightMode, boolean cacheClear);
    void setNotifyEnabled(boolean isEnabled);
    void initGestureDetector();
}

/*
 * Settings screen: applies the notice, sound and vibrate switches, enables notifications, and
 * reports a cleared cache.
 */
package com.bralafen.view;

public interface SettingsView extends MessageView {
    void applySettings(boolean noticeOn, boolean soundOn, boolean vibrateOn);
    void setNotifyEnabled(boolean isEnabled);
    void onCacheCleared();
}

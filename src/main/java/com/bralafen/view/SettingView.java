package com.bralafen.view;

/**
 * Settings screen contract; updateSwitch takes the overall toggle plus a separate push status
 * code.
 */
public interface SettingView extends MessageView {
    void updateSwitch(boolean allOn, int pushStatus);
    void initGestureDetector();
    void updateOptions(boolean isNeed, boolean isWifi, boolean isCache);
}

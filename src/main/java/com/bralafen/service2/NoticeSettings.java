/*
 * Declares reads and toggles for the notice, sound and vibration settings, each toggle returning a
 * boolean.
 */
package com.bralafen.service2;

public interface NoticeSettings {
    boolean isNoticeEnabled();

    boolean isSoundEnabled();

    boolean isVibrationEnabled();

    boolean toggleNotice();

    boolean toggleNoticeSound();

    boolean toggleNoticeVibration();
}

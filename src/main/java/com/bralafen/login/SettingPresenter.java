/*
 * Connects the settings screen to the notice preferences and to cache clearing. loadSettings
 * pushes the stored notice, sound and vibration flags to the view. Each toggle method flips one
 * stored flag, and clearCache runs a new ClearCacheTask in the background.
 */
package com.bralafen.login;

import android.os.AsyncTask;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.bralafen.service2.CacheCleaner;
import com.bralafen.service2.NoticeSettings;
import com.bralafen.service2.impl.CacheCleanerImpl;
import com.bralafen.service2.impl.NoticeSettingsImpl;
import com.bralafen.view.SettingsView;

public class SettingPresenter extends ErrorMessageMapper {
    CacheCleaner cacheCleaner = new CacheCleanerImpl();
    private NoticeSettings noticeSettings = new NoticeSettingsImpl();
    SettingsView view;
    /**
     * The task of the latest clear; an AsyncTask runs only once, so each clear builds a new one.
     */
    private AsyncTask<Void, Void, Void> cacheTask;

    public SettingPresenter(SettingsView view) {
        this.view = view;
        cacheTask = new ClearCacheTask(this);
    }

    public void loadSettings() {
        view.applySettings(noticeSettings.isNoticeEnabled(), noticeSettings.isSoundEnabled(), noticeSettings.isVibrationEnabled());
        // The notice flag is sent a second time to drive the notify switch's enabled state.
        view.setNotifyEnabled(noticeSettings.isNoticeEnabled());
    }

    public void clearCache() {
        AsyncTask<Void, Void, Void> asyncTask = this.cacheTask = new ClearCacheTask(this);
        Void[] voidArr = new Void[0];
        if (asyncTask instanceof AsyncTask) {
            NBSAsyncTaskInstrumentation.execute(asyncTask, voidArr);
        } else {
            asyncTask.execute(voidArr);
        }
    }

    public void toggleNotice() {
        // toggleNotice returns the new state, and the view's notify switch follows it. The sound
        // and vibration toggles do not update the view.
        boolean enabled = noticeSettings.toggleNotice();
        view.setNotifyEnabled(enabled);
    }

    public void toggleNoticeSound() {
        noticeSettings.toggleNoticeSound();
    }

    public void toggleNoticeVibration() {
        noticeSettings.toggleNoticeVibration();
    }
}

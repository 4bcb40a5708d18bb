package com.bralafen.login;

import android.os.AsyncTask;

/**
 * Clears the cache off the main thread, then tells the settings view it is done.
 */
class ClearCacheTask extends AsyncTask<Void, Void, Void> {
    final SettingPresenter presenter;

    ClearCacheTask(SettingPresenter settingPresenter) {
        this.presenter = settingPresenter;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Runs on a background thread, so clearCache may block; the view is only called from
        // onPostExecute, on the main thread.
        this.presenter.cacheCleaner.clearCache();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        this.presenter.view.onCacheCleared();
    }
}

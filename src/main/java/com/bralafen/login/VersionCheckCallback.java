/*
 * Finishes ProfilePresenter.checkVersion. The version line is redrawn through showAppVersion on
 * both error and success.
 */
package com.bralafen.login;

import com.bralafen.R;
import com.bralafen.entity.VersionEntity;
import com.bralafen.modules.request.ResultCallback;
import com.bralafen.service2.AppUpdater;

import retrofit.client.Response;

class VersionCheckCallback extends ResultCallback<VersionEntity> {
    final ProfilePresenter presenter;

    VersionCheckCallback(ProfilePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onApiError(int statusCode) {
        presenter.showAppVersion();
    }

    @Override
    public void onSuccess(VersionEntity versionEntity, Response response) {
        // handleVersion gets the reply before the static check below. When no newer version is
        // reported, a toast says the app is up to date.
        presenter.versionChecker.handleVersion(versionEntity);
        presenter.showAppVersion();
        if (!AppUpdater.isNewerVersionAvailable()) {
            presenter.view.showToastRes(R.string.lastest_version);
        }
    }
}

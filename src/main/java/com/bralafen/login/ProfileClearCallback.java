/*
 * Finishes sign-out after the remote logout started by ProfilePresenter.clearProfile. On success
 * it clears the local user, resets the shown profile and unread counts, and tells the view. On
 * error only the sign-out error is shown.
 */
package com.bralafen.login;

import com.lidroid.xutils.exception.DbException;
import com.bralafen.R;
import com.bralafen.SFApp;
import com.bralafen.modules.request.JsonInfo;
import com.bralafen.modules.request.ResultCallback;

import retrofit.client.Response;

class ProfileClearCallback extends ResultCallback<JsonInfo> {
    final ProfilePresenter presenter;

    ProfileClearCallback(ProfilePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onApiError(int statusCode) {
        presenter.view.showSignOutError();
    }

    @Override
    public void onSuccess(JsonInfo jsonInfo, Response response) {
        try {
            presenter.profileCache.clearUser();
        } catch (DbException e) {
            // A database failure is logged, and sign-out still goes on.
            e.printStackTrace();
        }
        presenter.view.showUserInfo(SFApp.instance.getString(R.string.pc_name_null), "", "", "", false);
        presenter.unreadStore.resetUnreadCounts();
        presenter.view.showUnreadCounts("", "", "");
        presenter.view.onSignedOut();
    }
}

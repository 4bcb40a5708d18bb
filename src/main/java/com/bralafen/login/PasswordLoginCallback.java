/*
 * Completes a password sign-in started by SnsLoginPresenter.signIn. The returned user is saved to
 * the session before the view is told of success.
 */
package com.bralafen.login;

import com.lidroid.xutils.exception.DbException;
import com.bralafen.entity.UserEntity;
import com.bralafen.modules.request.ApiError;
import com.bralafen.modules.request.ResultCallback;

import retrofit.client.Response;

class PasswordLoginCallback extends ResultCallback<UserEntity> {
    final SnsLoginPresenter presenter;

    PasswordLoginCallback(SnsLoginPresenter snsLoginPresenter) {
        this.presenter = snsLoginPresenter;
    }

    @Override
    public void onSuccess(UserEntity userEntity, Response response) {
        try {
            this.presenter.userSession.saveUser(userEntity);
            this.presenter.view.onLoginSuccess(userEntity);
        } catch (DbException e) {
            this.presenter.view.showLoginError(ApiError.DATABASE);
        }
    }

    @Override
    public void onApiError(int errno) {
        this.presenter.view.showLoginError(errno);
    }
}

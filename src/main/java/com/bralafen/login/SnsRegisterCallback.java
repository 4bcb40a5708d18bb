/*
 * Finishes an SNS registration started by SnsLoginPresenter.bindSnsUser. It saves the returned
 * user on success and sends errors either to an error display or back to a binding flow.
 */
package com.bralafen.login;

import com.lidroid.xutils.exception.DbException;
import com.bralafen.entity.SnsUserInfo;
import com.bralafen.entity.UserEntity;
import com.bralafen.modules.request.ApiError;
import com.bralafen.modules.request.ResultCallback;

import retrofit.client.Response;

class SnsRegisterCallback extends ResultCallback<UserEntity> {
    final SnsUserInfo info;
    final SnsLoginPresenter presenter;

    SnsRegisterCallback(SnsLoginPresenter snsLoginPresenter, SnsUserInfo snsUserInfo) {
        this.presenter = snsLoginPresenter;
        this.info = snsUserInfo;
    }

    @Override
    public void onSuccess(UserEntity userEntity, Response response) {
        try {
            this.presenter.userSession.saveUser(userEntity);
            this.presenter.view.onLoginSuccess(userEntity);
        } catch (DbException e) {
            e.printStackTrace();
            // A failed save is shown as the DATABASE login error, and the success callback is
            // skipped.
            this.presenter.view.showLoginError(ApiError.DATABASE);
        }
    }

    @Override
    public void onApiError(int errno) {
        switch (errno) {
            // These two codes send the kept SnsUserInfo back to the view's bindSnsUser instead of
            // showing an error. Every other code is shown as a login error.
            case ApiError.PHONE_NON_EXIST:
            case ApiError.CAPTCHA_OOD:
                this.presenter.view.bindSnsUser(this.info);
                return;
            default:
                this.presenter.view.showLoginError(errno);
                return;
        }
    }
}

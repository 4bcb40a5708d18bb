/*
 * Uses whether the phone is already registered to decide if VerifyMobilePresenter may go on to
 * verify the code.
 */
package com.bralafen.login;

import com.bralafen.R;
import com.bralafen.entity.MultiStringInfo;
import com.bralafen.modules.request.ApiError;
import com.bralafen.modules.request.ResultCallback;

import retrofit.client.Response;

class PhoneExistCallback extends ResultCallback<MultiStringInfo> {
    final VerifyMobilePresenter presenter;

    PhoneExistCallback(VerifyMobilePresenter verifyMobilePresenter) {
        this.presenter = verifyMobilePresenter;
    }

    @Override
    public void onSuccess(MultiStringInfo user, Response response) {
        // Type 1 needs an existing account (isExist 1); any other type needs an unregistered
        // number. In the wrong case a toast is shown, and then the matching code goes through
        // onApiError to showRequestError.
        if (this.presenter.type == 1) {
            if (user.getIsExist() == 1) {
                this.presenter.verifyAndRegister();
            } else {
                this.presenter.view.showToastRes(R.string.error_user_non_exist);
                onApiError(ApiError.PHONE_NON_EXIST);
            }
        } else if (user.getIsExist() == 1) {
            this.presenter.view.showToastRes(R.string.error_user_exist);
            onApiError(ApiError.PHONE_EXIST);
        } else this.presenter.verifyAndRegister();
    }

    @Override
    public void onApiError(int errno) {
        this.presenter.view.showRequestError(errno);
    }
}

/*
 * Handles the reply to an SMS code request from VerifyMobilePresenter. The returned code id and
 * uid are kept both on the presenter and in shared preferences.
 */
package com.bralafen.login;

import com.bralafen.R;
import com.bralafen.SFApp;
import com.bralafen.entity.MultiStringInfo;
import com.bralafen.modules.request.ApiError;
import com.bralafen.modules.request.ResultCallback;
import com.bralafen.utils.SharedPrefs;

import retrofit.client.Response;

class CaptchaCallback extends ResultCallback<MultiStringInfo> {
    final VerifyMobilePresenter presenter;

    CaptchaCallback(VerifyMobilePresenter verifyMobilePresenter) {
        this.presenter = verifyMobilePresenter;
    }

    @Override
    public void onSuccess(MultiStringInfo captcha, Response response) {
        // Prefixing with "" turns both values into strings, whatever type the getters return.
        this.presenter.codeId = "" + captcha.getCodeid();
        this.presenter.uid = "" + captcha.getUid();
        // Persisted so that verifyAndRegister can still find them when the presenter's own fields
        // are blank.
        SharedPrefs.putString(SFApp.instance, "code_uid", this.presenter.uid);
        SharedPrefs.putString(SFApp.instance, "codeid", this.presenter.codeId);
    }

    @Override
    public void onApiError(int errno) {
        // Stops the countdown started by reqCAPTCHA, then resets the code button and submit state
        // so the user can ask for a code again at once.
        this.presenter.countDownTimer.cancel();
        this.presenter.updateState();
        if (this.presenter.type == 1) {
            // For type 1, 300101 gets its own message; every other case shows the generic
            // code request error.
            if (errno == ApiError.PHONE_NON_EXIST) {
                this.presenter.view.showToastRes(R.string.error_user_non_exist);
            } else this.presenter.view.showCodeRequestError(errno);
        } else this.presenter.view.showCodeRequestError(errno);
    }
}

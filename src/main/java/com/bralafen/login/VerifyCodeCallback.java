/*
 * Handles the server's check of an entered SMS code and forwards the outcome to the verify screen.
 */
package com.bralafen.login;

import com.bralafen.R;
import com.bralafen.SFApp;
import com.bralafen.modules.request.JsonInfo;
import com.bralafen.modules.request.ResultCallback;
import com.bralafen.utils.SharedPrefs;

import retrofit.client.Response;

class VerifyCodeCallback extends ResultCallback<JsonInfo> {
    final String code;
    final String codeId;
    final VerifyMobilePresenter presenter;
    final String uid;

    VerifyCodeCallback(VerifyMobilePresenter verifyMobilePresenter, String code, String codeId, String uid) {
        this.presenter = verifyMobilePresenter;
        this.code = code;
        this.codeId = codeId;
        this.uid = uid;
    }

    @Override
    public void onSuccess(JsonInfo jsonInfo, Response response) {
        // Type 1 passes the phone, code, code id and uid on to onResetVerified; other types report
        // only the phone.
        if (this.presenter.type == 1) {
            this.presenter.view.onResetVerified(this.presenter.phone, this.code, this.codeId, this.uid);
        } else this.presenter.view.onPhoneVerified(this.presenter.phone);
        // The stored code id and uid are removed only after success, so after a failed check they
        // can still be used for a retry.
        SharedPrefs.remove(SFApp.instance, "codeid");
        SharedPrefs.remove(SFApp.instance, "code_uid");
    }

    @Override
    public void onApiError(int errno) {
        this.presenter.view.showToastRes(R.string.error_verify_failed);
        this.presenter.view.showRequestError(errno);
    }
}

/*
 * Applies the server's answer to a bind or unbind submitted by AccountBindingPresenter, keeping
 * the session's bound flags and the view in step.
 */
package com.bralafen.login;

import android.text.TextUtils;

import com.lidroid.xutils.exception.DbException;
import com.bralafen.R;
import com.bralafen.modules.request.ApiError;
import com.bralafen.modules.request.JsonInfo;
import com.bralafen.modules.request.ResultCallback;

import retrofit.client.Response;

class SubmitBindCallback extends ResultCallback<JsonInfo> {
    final boolean bind;
    final AccountBindingPresenter presenter;
    final int type;

    SubmitBindCallback(AccountBindingPresenter accountBindingPresenter, boolean bind, int type) {
        this.presenter = accountBindingPresenter;
        this.bind = bind;
        this.type = type;
    }

    @Override
    public void onSuccess(JsonInfo result, Response response) {
        try {
            // The flag is saved before the redraw, so reloadOptions reads the new state.
            this.presenter.userSession.saveBinding(this.bind, this.type);
            this.presenter.reloadOptions();
            // After an unbind, the platform record is removed. If the session then has no phone,
            // the whole user is cleared and the view is told.
            if (!this.bind) {
                this.presenter.userSession.removeSns(this.type);
                if (TextUtils.isEmpty(this.presenter.userSession.getPhone())) {
                    this.presenter.userSession.clearUser();
                    this.presenter.view.onUserCleared();
                }
            }
        } catch (DbException e) {
            // Any save failure shows an update error toast and also calls onUserCleared, just as
            // when the user is cleared.
            e.printStackTrace();
            this.presenter.view.showToastRes(R.string.error_account_update);
            this.presenter.view.onUserCleared();
        }
    }

    @Override
    public void onApiError(int errorno) {
        // For a bind, ACCOUNT_BINDED shows a toast and redraws without the bind error. For an
        // unbind, ACCOUNT_UNBINDED is stored as unbound and redrawn, and ACCOUNT_BINDED with no
        // phone in the session clears the user. Every other case reaches showBindError.
        if (this.bind) {
            if (errorno == ApiError.ACCOUNT_BINDED) {
                this.presenter.view.showToastRes(R.string.account_binded);
                this.presenter.reloadOptions();
                return;
            }
        } else if (errorno == ApiError.ACCOUNT_UNBINDED) {
            try {
                this.presenter.userSession.saveBinding(false, this.type);
            } catch (DbException e) {
                // A failed save is only printed; the redraw below still runs.
                e.printStackTrace();
            }
            this.presenter.reloadOptions();
            return;
        } else if (errorno == ApiError.ACCOUNT_BINDED && TextUtils.isEmpty(this.presenter.userSession.getPhone())) {
            try {
                this.presenter.userSession.clearUser();
            } catch (DbException e) {
                e.printStackTrace();
            }
            this.presenter.view.onUserCleared();
            return;
        }
        this.presenter.view.showBindError(this.bind, errorno);
    }
}

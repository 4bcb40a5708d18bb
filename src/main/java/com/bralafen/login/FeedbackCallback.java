/*
 * Reports a feedback submission from FeedbackPresenter to its view: the status code on error, or
 * the submitted state on success.
 */
package com.bralafen.login;

import com.bralafen.modules.request.JsonInfo;
import com.bralafen.modules.request.ResultCallback;

import retrofit.client.Response;

class FeedbackCallback extends ResultCallback<JsonInfo> {
    final FeedbackPresenter presenter;

    FeedbackCallback(FeedbackPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onApiError(int statusCode) {
        presenter.view.showSubmitError(statusCode);
    }

    @Override
    public void onSuccess(JsonInfo jsonInfo, Response response) {
        presenter.view.onSubmitted();
    }
}

/*
 * Finishes an un-collect request from ArticleCollectionPresenter. On success it updates the list;
 * on an API error it shows the error code.
 */
package com.bralafen.login;

import com.bralafen.modules.request.JsonInfo;
import com.bralafen.modules.request.ResultCallback;

import retrofit.client.Response;

class CancelCollectCallback extends ResultCallback<JsonInfo> {
    final int index;
    final ArticleCollectionPresenter presenter;

    CancelCollectCallback(ArticleCollectionPresenter articleCollectionPresenter, int index) {
        this.presenter = articleCollectionPresenter;
        this.index = index;
    }

    @Override
    public void onSuccess(JsonInfo result, Response response) {
        // Removes by the position captured when the request was made, so the list must not be
        // reordered while the request is pending.
        this.presenter.articles.remove(this.index);
        this.presenter.view.onCollectCancelled();
    }

    @Override
    public void onApiError(int errorno) {
        this.presenter.view.showCancelError(errorno);
    }
}

/*
 * Applies the favorite state the server reports for the open article. The isfav value is copied
 * into the article, and the view shows collected only when it equals 1. Errors change nothing.
 */
package com.bralafen.login;

import com.bralafen.entity.MultiStringInfo;
import com.bralafen.modules.request.ResultCallback;

import retrofit.client.Response;

class FavoriteStateCallback extends ResultCallback<MultiStringInfo> {
    final ArticleDetailPresenter presenter;

    FavoriteStateCallback(ArticleDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onApiError(int statusCode) {

    }

    @Override
    public void onSuccess(MultiStringInfo multiStringInfo, Response response) {
        presenter.model.getArticle().setIsfav(multiStringInfo.getIsfav());
        presenter.view.setCollected(multiStringInfo.getIsfav() == 1);
    }
}

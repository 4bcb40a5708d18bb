/*
 * Settles a collect or uncollect request started by ArticleDetailPresenter.processCollect, which
 * has already flipped the view. wasCollected is the state before the request.
 */
package com.bralafen.login;

import com.bralafen.R;
import com.bralafen.SFApp;
import com.bralafen.modules.request.JsonInfo;
import com.bralafen.modules.request.ResultCallback;

import retrofit.client.Response;

class CollectCallback extends ResultCallback<JsonInfo> {
    final ArticleDetailPresenter presenter;
    final boolean wasCollected;

    CollectCallback(ArticleDetailPresenter presenter, boolean wasCollected) {
        this.presenter = presenter;
        this.wasCollected = wasCollected;
    }

    @Override
    public void onApiError(int statusCode) {
        // Puts the view back to the old state and names the failed action in the toast.
        presenter.view.setCollected(wasCollected);
        presenter.view.showToast(String.format(SFApp.instance.getString(R.string.article_collect_failed),
                SFApp.instance.getString(wasCollected ? R.string.article_collect_cancel : R.string.article_collect)));
    }

    @Override
    public void onSuccess(JsonInfo baseJsonObject, Response response) {
        // Example: when wasCollected is true, isfav is stored as 0.
        presenter.model.getArticle().setIsfav(wasCollected ? 0 : 1);
        presenter.view.onCollectChanged(wasCollected, presenter.model.getArticle());
    }
}

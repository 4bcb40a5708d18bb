package com.bralafen.login;

import com.bralafen.R;
import com.bralafen.SFApp;
import com.bralafen.entity.BaseJsonObject;
import com.bralafen.modules.request.ResultCallback;

import retrofit.client.Response;

/**
 * wasCollected is the favourite state before the toggle. On error the optimistic flip is undone
 * and the action is named in the message. On success the stored flag becomes the opposite of
 * wasCollected.
 */
class CollectCallback extends ResultCallback<BaseJsonObject> {
    final ArticleDetailPresenter presenter;
    final boolean wasCollected;

    CollectCallback(ArticleDetailPresenter presenter, boolean wasCollected) {
        this.presenter = presenter;
        this.wasCollected = wasCollected;
    }

    @Override
    public void onApiError(int statusCode) {
        presenter.view.setLiked(!wasCollected);
        presenter.view.showMessage(String.format(SFApp.instance.getString(R.string.article_collect_failed),
                SFApp.instance.getString(wasCollected ? R.string.article_collect : R.string.article_collect_cancel)));
    }

    @Override
    public void onSuccess(BaseJsonObject baseJsonObject, Response response) {
        presenter.model.getArticle().setIsfav(wasCollected ? 0 : 1);
        presenter.view.showArticle(wasCollected, presenter.model.getArticle());
    }
}

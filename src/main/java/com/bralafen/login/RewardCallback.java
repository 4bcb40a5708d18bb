/*
 * Finishes ArticleDetailPresenter.rewardAuthor. On success the view opens a red envelope with the
 * returned money and the article id. On error it shows the status code.
 */
package com.bralafen.login;

import com.bralafen.entity.MultiStringInfo;
import com.bralafen.modules.request.ResultCallback;

import retrofit.client.Response;

class RewardCallback extends ResultCallback<MultiStringInfo> {
    final ArticleDetailPresenter presenter;

    RewardCallback(ArticleDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onApiError(int statusCode) {
        presenter.view.showRewardError(statusCode);
    }

    @Override
    public void onSuccess(MultiStringInfo multiStringInfo, Response response) {
        presenter.view.openRedEnvelope(multiStringInfo.getMoney(), presenter.model.getArticle().getId());
    }
}

/*
 * Takes the article share data requested by ArticleDetailPresenter.fetchShareInfo, stamps it with
 * the current article id and hands it to the view's share dialog. Start and failure do nothing.
 */
package com.bralafen.login;

import com.bralafen.entity.ShareInfo;
import com.bralafen.modules.open.ShareCallback;

class ArticleShareCallback implements ShareCallback {
    final ArticleDetailPresenter presenter;

    ArticleShareCallback(ArticleDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(ShareInfo shareInfo) {
        shareInfo.setAid(presenter.model.getArticle().getId());
        presenter.view.initShareDialog(shareInfo);
    }

    @Override
    public void onFailure() {

    }
}

/*
 * Finishes the first-read request from ArticleDetailPresenter.markAsRead. A reply with a non-empty
 * jid marks the article read and, for a signed-in user, reloads it. An empty jid or an error
 * leaves the article unread.
 */
package com.bralafen.login;

import android.text.TextUtils;

import com.bralafen.entity.MultiStringInfo;
import com.bralafen.modules.request.ResultCallback;
import com.bralafen.prefs.SessionPrefs;

import retrofit.client.Response;

class ReadMarkCallback extends ResultCallback<MultiStringInfo> {
    final ArticleDetailPresenter presenter;

    ReadMarkCallback(ArticleDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onApiError(int statusCode) {

    }

    @Override
    public void onSuccess(MultiStringInfo multiStringInfo, Response response) {
        if (!TextUtils.isEmpty(multiStringInfo.getJid())) {
            presenter.model.getArticle().setIsread(1);
            if (!TextUtils.isEmpty(SessionPrefs.getUid()))
                presenter.view.reloadArticle();
        }
    }
}

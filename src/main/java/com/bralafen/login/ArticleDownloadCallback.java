package com.bralafen.login;

import com.bralafen.modules.request.ResultCallback;
import com.bralafen.utils.LogUtils;

import retrofit.client.Response;

/**
 * Callback for the download record sent with a download. It only logs the body, and
 * errors are ignored.
 */
class ArticleDownloadCallback extends ResultCallback<String> {
    final ArticleListPresenter presenter;

    ArticleDownloadCallback(ArticleListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onApiError(int statusCode) {

    }

    @Override
    public void onSuccess(String s, Response response) {
        LogUtils.d(s);
    }
}

/*
 * Takes the ads list that ArticleListPresenter.loadAds requests once and passes a non-empty list
 * to the presenter's view as banners. Errors are ignored. A null or empty list makes no banner
 * call.
 */
package com.bralafen.login;

import com.bralafen.entity.AdsInfo;
import com.bralafen.modules.request.JsonArrayInfo;
import com.bralafen.modules.request.ResultCallback;

import retrofit.client.Response;

class AdsLoadCallback extends ResultCallback<JsonArrayInfo<AdsInfo>> {
    final ArticleListPresenter presenter;

    AdsLoadCallback(ArticleListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onApiError(int statusCode) {

    }

    @Override
    public void onSuccess(JsonArrayInfo<AdsInfo> jsonArrayInfo, Response response) {
        if (jsonArrayInfo.getData() != null && jsonArrayInfo.getData().size() > 0) {
            presenter.view.showBanners(jsonArrayInfo.getData());
        }
    }
}

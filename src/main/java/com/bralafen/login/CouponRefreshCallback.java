/*
 * Handles the share type 5 request from CouponPresenter.fetchDefaultShare. Loading shows on start,
 * the card shows on success, and loading is hidden on failure. The result is not cached.
 */
package com.bralafen.login;

import com.bralafen.entity.ShareInfo;
import com.bralafen.modules.open.ShareCallback;

class CouponRefreshCallback implements ShareCallback {
    final CouponPresenter presenter;

    CouponRefreshCallback(CouponPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onStart() {
        presenter.view.showShareLoading();
    }

    @Override
    public void onSuccess(ShareInfo shareInfo) {
        presenter.view.showShareCard(shareInfo, true);
    }

    @Override
    public void onFailure() {
        presenter.view.hideShareLoading();
    }
}

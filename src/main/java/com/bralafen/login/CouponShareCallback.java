/*
 * Handles CouponPresenter.fetchShare. On success the share card is shown with false as its flag.
 * Start and failure do nothing, and nothing is cached.
 */
package com.bralafen.login;

import com.bralafen.entity.ShareInfo;
import com.bralafen.modules.open.ShareCallback;

class CouponShareCallback implements ShareCallback {
    final CouponPresenter presenter;

    CouponShareCallback(CouponPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(ShareInfo shareInfo) {
        presenter.view.showShareCard(shareInfo, false);
    }

    @Override
    public void onFailure() {

    }
}

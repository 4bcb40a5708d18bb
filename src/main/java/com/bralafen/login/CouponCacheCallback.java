/*
 * Fills CouponPresenter.shareInfos for a coupon sid when a coupon is shown. A later SHARE event
 * for the same sid then shows the card from the map without a new request.
 */
package com.bralafen.login;

import com.bralafen.entity.ShareInfo;
import com.bralafen.modules.open.ShareCallback;

/**
 * Caches silently without showing anything, under the sid it was created with.
 */
class CouponCacheCallback implements ShareCallback {
    final CouponPresenter presenter;
    final String sid;

    CouponCacheCallback(CouponPresenter presenter, String sid) {
        this.presenter = presenter;
        this.sid = sid;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(ShareInfo shareInfo) {
        presenter.shareInfos.put(sid, shareInfo);
    }

    @Override
    public void onFailure() {

    }
}

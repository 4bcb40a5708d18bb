package com.bralafen.login;

import com.bralafen.entity.ShareInfo;
import com.bralafen.modules.open.ShareCallback;

/**
 * Caches silently without showing anything. The key is read from currentSid when the reply
 * arrives, not when the request was made.
 */
class CouponCacheCallback implements ShareCallback {
    final CouponPresenter presenter;

    CouponCacheCallback(CouponPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(ShareInfo shareInfo) {
        presenter.shareInfos.put(presenter.currentSid, shareInfo);
    }

    @Override
    public void onFailure() {

    }
}

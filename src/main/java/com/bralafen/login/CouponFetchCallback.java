/*
 * Serves a SHARE event for a sid not yet in shareInfos. It shows loading at start. Then it either
 * caches the result and shows the share card, or hides loading on failure.
 */
package com.bralafen.login;

import com.bralafen.entity.ShareInfo;
import com.bralafen.modules.open.ShareCallback;

class CouponFetchCallback implements ShareCallback {
    final CouponPresenter presenter;
    final String sid;

    CouponFetchCallback(CouponPresenter presenter, String sid) {
        this.presenter = presenter;
        this.sid = sid;
    }

    @Override
    public void onStart() {
        presenter.view.showShareLoading();
    }

    @Override
    public void onSuccess(ShareInfo shareInfo) {
        presenter.shareInfos.put(sid, shareInfo);
        presenter.view.showShareCard(shareInfo, true);
    }

    @Override
    public void onFailure() {
        presenter.view.hideShareLoading();
    }
}

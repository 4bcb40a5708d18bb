package com.bralafen.presenter.impl;

import com.bralafen.entity.ShareInfo;
import com.bralafen.modules.open.ShareCallback;
import com.bralafen.modules.open.ShareHelper;

/**
 * Loads the influence share (type 3) for the my-rank screen and hands it on once it is ready.
 */
public class MyRankPresenterImpl implements ShareCallback {

    /**
     * This view type is com.bralafen.view.ShareCallback, not the ShareCallback implemented here.
     */
    private final com.bralafen.view.ShareCallback view;

    public MyRankPresenterImpl(com.bralafen.view.ShareCallback view) {
        this.view = view;
    }

    public void loadShareInfo() {
        // A null params is allowed; requestShare builds the body from type, uid and token alone.
        ShareHelper.requestShare(3, null, this);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(ShareInfo shareInfo) {
        view.onShareReady(shareInfo);
    }

    /**
     * Failures are dropped and the view is not told.
     */
    @Override
    public void onFailure() {

    }
}

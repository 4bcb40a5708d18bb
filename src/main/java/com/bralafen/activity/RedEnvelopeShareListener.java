/*
 * Receives share data for the red-envelope screen; on success it stamps the activity's aid onto
 * the share info before showing it, while start and failure do nothing, so no progress or error is
 * shown.
 */
package com.bralafen.activity;

import com.bralafen.entity.ShareInfo;
import com.bralafen.modules.open.ShareCallback;

class RedEnvelopeShareListener implements ShareCallback {

    final OpenRedEnvelopeActivity activity;

    RedEnvelopeShareListener(OpenRedEnvelopeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(ShareInfo info) {
        info.setAid(activity.aid);
        activity.showShare(info);
    }

    @Override
    public void onFailure() {

    }
}

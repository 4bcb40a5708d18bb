package com.bralafen.modules.open;

import com.bralafen.entity.ShareInfo;

/**
 * Result of fetching share content (ShareHelper.requestShare).
 */
public interface ShareCallback {
    /**
     * Called synchronously at the start of requestShare, before any request is sent.
     */
    void onStart();

    void onSuccess(ShareInfo info);

    void onFailure();
}

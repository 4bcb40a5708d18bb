package com.bralafen.view;

import com.bralafen.entity.ShareInfo;

/**
 * Share screen; overrides onShareFailed to carry a message into the share UI.
 */
public interface ShareView extends ShareStateListener {
    void copyLink(String url);

    /**
     * The flag chooses an image card instead of a link card.
     */
    void showShareCard(ShareInfo shareInfo, boolean isShareImage);

    @Override
    void onShareFailed(String msg);

    void dismissShare();

    void openShareWindow();

    void initGestureDetector();

    void showOffline();

    void reload();
}

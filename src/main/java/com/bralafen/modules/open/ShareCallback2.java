package com.bralafen.modules.open;

/**
 * The share targets of ShareDialog.
 */
public interface ShareCallback2 {
    void shareToWechatSession();

    void shareToWechatTimeline();

    void shareToWeibo();

    void shareToQQFriend();

    void shareToQZone();

    void shareToMore();
}

/*
 * One no-argument method for each of ShareDialog's six share targets.
 */
package com.bralafen.modules.open;

/**
 * The share targets of ShareDialog.
 */
public interface ShareTargetCallback {
    void shareToWechatSession();

    void shareToWechatTimeline();

    void shareToWeibo();

    void shareToQQFriend();

    void shareToQZone();

    void shareToMore();
}

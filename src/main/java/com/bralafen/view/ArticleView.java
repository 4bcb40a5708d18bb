package com.bralafen.view;

import android.content.Intent;

import com.bralafen.entity.ArticleEntity;
import com.bralafen.entity.ShareInfo;

/**
 * Article detail screen contract, covering collect state, rewards, sharing and the offline view.
 */
public interface ArticleView extends MessageView {

    /**
     * Receives the previous collected state together with the entity so both render in one pass.
     */
    void onCollectChanged(boolean wasCollected,ArticleEntity article);

    void share();

    void showRewardError(int errno);

    void showLoginRequired(int messageRes);

    void showRedPacketEvent(int type);

    void setCollected(boolean isCollected);

    void sendBroadcast(Intent intent);

    /**
     * Shown when the page cannot be reached.
     */
    void showOffline();

    void openLink(String link);

    void openRedEnvelope(String money, String aid);

    void reloadArticle();

    void initShareDialog(ShareInfo shareInfo);

    void showShareDialog();
}

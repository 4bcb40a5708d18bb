package com.bralafen.view;

import android.content.Intent;

import com.bralafen.entity.ArticleEntity;
import com.bralafen.entity.ShareInfo;

/**
 * Article detail screen contract, covering counters, like state, sharing and relogin prompts.
 */
public interface ArticleView extends MessageView {

    /**
     * Receives the liked state together with the entity so both render in one pass.
     */
    void showArticle(boolean isLiked,ArticleEntity mSpEntity);

    void share();

    void updateShareCount(int shareNum);

    void updateLikeCount(int likeNum);

    void updateReadCount(int readNum);

    void setLiked(boolean isLiked);

    void sendBroadcast(Intent intent);

    /**
     * Shown when an action needs a session that is no longer valid.
     */
    void showReLoginDialog();

    void openLink(String link);

    void setTitleAndContent(String title, String content);

    void reloadArticle();

    void showShareDialog(ShareInfo shareInfo);

    void initGestureDetector();
}

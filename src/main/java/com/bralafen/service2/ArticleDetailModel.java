package com.bralafen.service2;

import android.content.Intent;

import com.bralafen.entity.ArticleEntity;
import com.bralafen.modules.request.JsonInfo;
import com.bralafen.entity.MultiStringInfo;
import com.bralafen.modules.request.ResultCallback;

/**
 * Detail screen state: the article from an intent, its reward, first-read mark, favourite state
 * and collecting.
 */
public interface ArticleDetailModel {
    void addRedPacket(ResultCallback<MultiStringInfo> callback);

    void processCollect(String action, ResultCallback<JsonInfo> callback);

    boolean isSameArticle(String url, String articleUrl);

    void markFirstRead(ResultCallback<MultiStringInfo> callback);

    void checkFavorite(ResultCallback<MultiStringInfo> callback);

    ArticleEntity getArticle();

    /**
     * getArticle returns the article that this call read from the intent.
     */
    void handleIntent(Intent intent);
}

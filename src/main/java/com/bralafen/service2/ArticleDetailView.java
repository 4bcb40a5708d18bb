package com.bralafen.service2;

import android.content.Intent;

import com.bralafen.entity.ArticleEntity;
import com.bralafen.modules.request.JsonInfo;
import com.bralafen.entity.MultiStringInfo;
import com.bralafen.modules.request.ResultCallback;

/**
 * Detail screen state: the article from an intent, its comments, related items and collecting.
 */
public interface ArticleDetailView {
    void loadComments(ResultCallback<MultiStringInfo> callback);

    void processCollect(String userId, ResultCallback<JsonInfo> callback);

    boolean canCollect(String userId, String articleId);

    void loadRelated(ResultCallback<MultiStringInfo> callback);

    void fetchDetail(ResultCallback<MultiStringInfo> callback);

    ArticleEntity getArticle();

    void handleIntent(Intent intent);
}

/*
 * Reuses the column repository's database cache and download records for a collection list, but
 * its pages come from the user's favourites on the server instead of a category list. Both
 * requests carry the session's auth params.
 */
package com.bralafen.service2.impl;

import com.bralafen.entity.ArticleEntity;
import com.bralafen.modules.request.ApiClient;
import com.bralafen.modules.request.JsonArrayInfo;
import com.bralafen.modules.request.JsonInfo;
import com.bralafen.modules.request.ResultCallback;
import com.bralafen.modules.request.UserApi2;
import com.bralafen.prefs.SessionPrefs;

import java.util.Map;

/**
 * The user's collected articles: pages come from the favorites list on the server, and a cancel
 * removes one there.
 */
public class CollectionService extends DefaultArticleRepository {

    public CollectionService(String channel) {
        super(channel);
    }

    @Override
    public void loadArticles(int page, ResultCallback<JsonArrayInfo<ArticleEntity>> callback) {
        // Unlike the parent, no category is sent; the channel only keys the local cache.
        Map<String, String> params = SessionPrefs.getAuthParams();
        params.put("page", String.valueOf(page));
        ApiClient.createService(UserApi2.class).getFavorites(params, callback);
    }

    public void cancelCollect(String aid, ResultCallback<JsonInfo> callback) {
        Map<String, String> params = SessionPrefs.getAuthParams();
        // aid names the article whose favourite is removed; the outcome comes back through the
        // callback.
        params.put("aid", aid);
        ApiClient.createService(UserApi2.class).deleteFavorite(params, callback);
    }
}

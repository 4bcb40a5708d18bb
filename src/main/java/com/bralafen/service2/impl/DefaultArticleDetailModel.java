package com.bralafen.service2.impl;

import android.content.Intent;

import com.bralafen.constants.ApiConst;
import com.bralafen.entity.ArticleEntity;
import com.bralafen.modules.request.JsonInfo;
import com.bralafen.entity.MultiStringInfo;
import com.bralafen.modules.request.ApiClient;
import com.bralafen.modules.request.RedPacketApi;
import com.bralafen.modules.request.ResultCallback;
import com.bralafen.modules.request.UserApi2;
import com.bralafen.prefs.SessionPrefs;
import com.bralafen.service2.ArticleDetailModel;
import com.bralafen.utils.UrlUtils;

import java.util.Map;

/**
 * The article of the detail screen and its requests, each sent with the session and the article
 * id: the favourite state, the first-read mark, the reward red packet and collecting.
 */
public class DefaultArticleDetailModel implements ArticleDetailModel {

    /**
     * Null until handleIntent runs; every request reads its id, so handleIntent must come first.
     */
    private ArticleEntity article;

    private Map<String, String> articleParams() {
        Map<String, String> params = SessionPrefs.getAuthParams();
        params.put("aid", article.getId());
        return params;
    }

    /** The reward red packet of the article. */
    @Override
    public void addRedPacket(ResultCallback<MultiStringInfo> callback) {
        ApiClient.createService(RedPacketApi.class).addRedPacket(articleParams(), callback);
    }

    /** action is "add" or "del". */
    @Override
    public void processCollect(String action, ResultCallback<JsonInfo> callback) {
        ApiClient.createService(UserApi2.class).processCollect(action, articleParams(), callback);
    }

    /** Whether url is a page of the same article (the same aid). */
    @Override
    public boolean isSameArticle(String url, String articleUrl) {
        String aid = UrlUtils.parseQuery(url).get("aid");
        // A url without aid never matches, even when articleUrl has none either.
        return aid != null && aid.equals(UrlUtils.parseQuery(articleUrl).get("aid"));
    }

    /** Marks the article read the first time it is opened; the answer's jid is set then. */
    @Override
    public void markFirstRead(ResultCallback<MultiStringInfo> callback) {
        ApiClient.createService(UserApi2.class).markFirstRead(articleParams(), callback);
    }

    /** Whether the article is in the user's favourites (isfav). */
    @Override
    public void checkFavorite(ResultCallback<MultiStringInfo> callback) {
        ApiClient.createService(UserApi2.class).isFavorite(articleParams(), callback);
    }

    @Override
    public ArticleEntity getArticle() {
        return article;
    }

    /**
     * The article comes as the "entity" extra (feed, ads), or as a page "url" or an "aid" (links
     * inside pages); an article without a page URL gets its article page.
     */
    @Override
    public void handleIntent(Intent intent) {
        article = (ArticleEntity) intent.getSerializableExtra("entity");
        if (article == null) {
            article = new ArticleEntity();
            String url = intent.getStringExtra("url");
            if (url != null) {
                // A url without aid keeps the url but leaves the id null.
                article.setId(UrlUtils.parseQuery(url).get("aid"));
                article.setUrl(url);
            } else {
                article.setId(intent.getStringExtra("aid"));
            }
        }
        // Applies both to an entity without a url and to a bare aid: the id is appended to the ad
        // article base as it is.
        if (article.getUrl() == null) {
            article.setUrl(ApiConst.getAdArticleUrl() + article.getId());
        }
    }
}

/*
 * Serves one column's article list. loadArticles fetches a page from the server for the caller,
 * who can hand a list to saveArticles so that getArticles can show it later from the database. The
 * column id in channel keys both the category request and the cached rows. Download records live
 * in the app database, keyed by article id with origin "article", and recordDownload reports a
 * download to the server.
 */
package com.bralafen.service2.impl;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.bralafen.SFApp;
import com.bralafen.dao.ArticleDao;
import com.bralafen.entity.ArticleEntity;
import com.bralafen.entity.DownloadInfo;
import com.bralafen.modules.request.ApiClient;
import com.bralafen.modules.request.ArticleApi;
import com.bralafen.modules.request.JsonArrayInfo;
import com.bralafen.modules.request.JsonInfo;
import com.bralafen.modules.request.PluginApi;
import com.bralafen.modules.request.ResultCallback;
import com.bralafen.prefs.SessionPrefs;
import com.bralafen.service2.ArticleRepository;

import java.util.List;
import java.util.Map;

/**
 * One column's articles: pages from the server, the first page cached in the database (column "0",
 * the home feed, has its own table), and the download records of type "4" articles.
 */
public class DefaultArticleRepository implements ArticleRepository {

    /**
     * Protected so that subclasses such as CollectionService key their own cache by it.
     */
    protected String channel;
    private ArticleDao articleDao;

    public DefaultArticleRepository(String channel) {
        this.channel = channel;
    }

    /**
     * Created on first use and then reused by every cache call of this repository.
     */
    private ArticleDao getDao() {
        if (articleDao == null) {
            articleDao = new ArticleDao();
        }
        return articleDao;
    }

    @Override
    public void loadArticles(int page, ResultCallback<JsonArrayInfo<ArticleEntity>> callback) {
        Map<String, String> params = SessionPrefs.getAuthParams();
        params.put("category", channel);
        params.put("page", String.valueOf(page));
        ApiClient.createService(ArticleApi.class).getArticleList(params, callback);
    }

    @Override
    public void saveArticles(List<ArticleEntity> articles) {
        // Deletes before saving so the column holds only the new list, not old rows mixed with new
        // ones.
        getDao().deleteColumn(channel);
        getDao().saveColumn(articles, channel);
    }

    @Override
    public List<ArticleEntity> getArticles() {
        return getDao().findByColumn(channel);
    }

    @Override
    public void submitArticle(String title, ResultCallback<JsonInfo> callback) {

    }

    @Override
    public void recordDownload(String aid, ResultCallback<String> callback) {
        Map<String, String> params = SessionPrefs.getAuthParams();
        params.put("aid", aid);
        ApiClient.createService(PluginApi.class).recordPlugin(params, callback);
    }

    @Override
    public DownloadInfo findDownload(String aid) {
        try {
            // A DbException is logged and reported as null, the same answer as when no record
            // exists.
            return SFApp.getDbUtils().findFirst(Selector.from(DownloadInfo.class)
                    .where("oid", "=", aid).and("origin", "=", "article"));
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int saveDownload(DownloadInfo downloadInfo) {
        try {
            // saveBindingId writes the row and sets the generated id on the object; if the write
            // throws, the id returned is whatever the object already held.
            SFApp.getDbUtils().saveBindingId(downloadInfo);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return downloadInfo.getId();
    }
}

/*
 * Holds a paged article list for one channel and ties its download rows to download progress.
 * refresh and loadNextPage set page and ask the repository for that page. The single shared
 * ArticleListCallback reads page when the reply arrives, so page 1 replaces the list and later
 * pages append to it. attachDownloadInfo gives each type "4" article a stored or new DownloadInfo
 * and records its row in downloadPositions. download, pause and resume update that map, and
 * onEventMainThread reads it to send each DownloadEvent to its row. setDownloader must be called
 * before download, pause or resume.
 */
package com.bralafen.login;

import android.text.TextUtils;
import android.util.SparseArray;

import com.lidroid.xutils.http.HttpHandler;
import com.bralafen.download.DownloadManager;
import com.bralafen.entity.ArticleEntity;
import com.bralafen.entity.DownloadInfo;
import com.bralafen.event.DownloadEvent;
import com.bralafen.modules.request.JsonArrayInfo;
import com.bralafen.modules.request.ResultCallback;
import com.bralafen.prefs.SessionPrefs;
import com.bralafen.service2.AdsRequest;
import com.bralafen.service2.ArticleRepository;
import com.bralafen.service2.impl.DefaultArticleRepository;
import com.bralafen.utils.StoragePathUtil;
import com.bralafen.view.ArticleListView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class ArticleListPresenter {

    protected ArticleListView view;
    protected DownloadManager downloader;
    protected List<ArticleEntity> articles;
    /**
     * Maps a DownloadInfo id to the row index of its article in articles.
     */
    protected SparseArray<Integer> downloadPositions;

    /**
     * The number of the page last requested or loaded, starting at 1.
     */
    protected int page = 1;
    protected ArticleRepository repository;
    protected AdsRequest adsApi;
    protected ArticleListCallback listCallback;
    protected String channel;
    protected boolean adsRequested = false;

    public ArticleListPresenter(ArticleListView view, String channel) {
        this.view = view;
        this.channel = channel;
        this.repository = new DefaultArticleRepository(channel);
        this.adsApi = new AdsRequest(channel);
        this.listCallback = new ArticleListCallback();
        this.articles = new ArrayList<>();
        this.downloadPositions = new SparseArray<>();
    }

    public String getChannel() {
        return channel;
    }

    public void setDownloader(DownloadManager downloader) {
        this.downloader = downloader;
    }

    public List<ArticleEntity> getArticles() {
        return articles;
    }

    /**
     * Starts the download for the article at position, but only when a session token exists.
     * Without one, the login screen opens.
     */
    public void download(int position) {
        if (TextUtils.isEmpty(SessionPrefs.getToken())) {
            view.openLogin();
        } else {
            // The file name from the article's DownloadInfo is joined to the SD download
            // directory. If the canonical result falls outside that directory, nothing is started
            // or recorded.
            String baseDir = String.valueOf(StoragePathUtil.getSdDownloadDir());
            String path = baseDir +
                    File.separator + articles.get(position).getDownloadInfo().getFileName();
            if (!isInsideDir(baseDir, path)) {
                return;
            }
            ArticleEntity article = articles.get(position);
            DownloadInfo info = article.getDownloadInfo();
            info.setPath(path);
            downloader.startDownload(info);
            downloadPositions.put(info.getId(), position);
            // The download is recorded on the server next to the file download. Its callback only
            // logs the result.
            repository.recordDownload(article.getId(), new ArticleDownloadCallback(this));
        }
    }

    /**
     * Resolves both paths with getCanonicalPath, which removes . and .. segments, and requires the
     * path to start with the base plus a separator. Example: base dl and name ../x.apk resolve to
     * a file beside dl, so the check fails. An IOException also returns false.
     */
    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir + File.separator).getCanonicalPath();
            // The trailing separator stops a sibling directory such as dl2 from matching base dl.
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return new File(path).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    public void loadFromCache() {
        // A null result leaves the list and page unchanged. Otherwise download info is attached
        // before the rows are added, and page advances by one.
        List<ArticleEntity> result = repository.getArticles();
        if (result != null) {
            attachDownloadInfo(result);
            articles.addAll(result);
            page++;
            view.onArticlesLoaded(true);
        }
    }

    /**
     * pause and resume call cancelDownload and resumeDownload, in that order.
     * Both record the position again, so later events still reach the right row.
     */
    public void pause(int position) {
        DownloadInfo info = articles.get(position).getDownloadInfo();
        downloader.cancelDownload(info);
        downloadPositions.put(info.getId(), position);
    }

    public void refresh() {
        // Resetting page to 1 makes the reply clear the list and save the new first page through
        // the repository.
        page = 1;
        repository.loadArticles(page, listCallback);
    }

    public void resume(int position) {
        DownloadInfo info = articles.get(position).getDownloadInfo();
        downloader.resumeDownload(info);
        downloadPositions.put(info.getId(), position);
    }

    public void loadNextPage() {
        page++;
        repository.loadArticles(page, listCallback);
    }

    /**
     * Sends at most one ads request per presenter. adsRequested is never cleared here.
     */
    public void loadAds() {
        if (!adsRequested) {
            adsApi.loadAds(new AdsLoadCallback(this));
            adsRequested = true;
        }
    }

    private class ArticleListCallback extends ResultCallback<JsonArrayInfo<ArticleEntity>> {

        @Override
        public void onApiError(int statusCode) {
            view.showLoadError(statusCode);
            // Steps back a failed later page so the next loadNextPage asks for the same page
            // again, and page never drops below 1. Example: page 3 fails, page becomes 2, and
            // loadNextPage requests 3 again.
            if (page > 1) {
                page--;
            }
        }

        @Override
        public void onSuccess(JsonArrayInfo<ArticleEntity> jsonArrayInfo, Response response) {
            List<ArticleEntity> result = jsonArrayInfo.getData();
            // An empty or null page turns loading more off and leaves the list as it is.
            if (result == null || result.size() == 0) {
                view.onArticlesLoaded(false);
            } else {
                attachDownloadInfo(result);
                // page is read when the reply arrives. A value of 1 means a refresh, so the old
                // rows are removed and this batch is saved.
                if (page == 1) {
                    articles.clear();
                    repository.saveArticles(result);
                }
                articles.addAll(result);
                // Loading more stays on while fewer items are held than the total count the
                // server reported.
                view.onArticlesLoaded(articles.size() < jsonArrayInfo.getCount());
            }
        }
    }

    private void attachDownloadInfo(List<ArticleEntity> list) {
        for (ArticleEntity article : list) {
            if ("4".equals(article.getType())) {
                DownloadInfo info = repository.findDownload(article.getId());
                if (info != null) {
                    // A stored record keeps its id and gets its state rebuilt from the saved state
                    // value. HttpHandler.State.valueOf throws if that value matches no state name.
                    info.setState(HttpHandler.State.valueOf(info.getStateValue()));
                } else {
                    info = new DownloadInfo();
                    info.setOrigin("article");
                    // A new record is built from the article's download data. parseInt throws if
                    // the article id is not a number. saveDownload returns the id used as the
                    // downloadPositions key.
                    info.setOid(Integer.parseInt(article.getId()));
                    info.setUrl(article.getArticleDownloadInfo().getaUrl());
                    info.setThum(article.getArticleDownloadInfo().getIcon());
                    info.setFileName(article.getArticleDownloadInfo().getName()
                            + "." + article.getArticleDownloadInfo().getExtension());
                    info.setAutoRename(false);
                    info.setAutoResume(true);
                    info.setId(repository.saveDownload(info));
                }
                // indexOf gives the index within this batch; a later page's rows follow the
                // articles already held.
                downloadPositions.put(info.getId(), (page == 1 ? 0 : articles.size()) + list.indexOf(article));
                article.setDownloadInfo(info);
            }
        }
    }

    public void onEventMainThread(DownloadEvent event) {
        // Both the event and its info must be non-null. The row comes from downloadPositions by
        // download id.
        if (event != null && event.getInfo() != null) {
            view.updateDownload(downloadPositions.get(event.getInfo().getId()), event.getInfo());
        }
    }

}

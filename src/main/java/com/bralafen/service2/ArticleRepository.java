package com.bralafen.service2;

import com.bralafen.entity.ArticleEntity;
import com.bralafen.entity.DownloadInfo;
import com.bralafen.modules.request.JsonArrayInfo;
import com.bralafen.modules.request.JsonInfo;
import com.bralafen.modules.request.ResultCallback;

import java.util.List;

/**
 * Article loading and saving, submission, recording a download on the server and local download
 * records. Asynchronous results arrive through callbacks. saveDownload returns an int.
 */
public interface ArticleRepository {
    void loadArticles(int page, ResultCallback<JsonArrayInfo<ArticleEntity>> callback);

    void saveArticles(List<ArticleEntity> articles);

    List<ArticleEntity> getArticles();

    void submitArticle(String title, ResultCallback<JsonInfo> callback);

    void recordDownload(String aid, ResultCallback<String> callback);

    DownloadInfo findDownload(String aid);

    int saveDownload(DownloadInfo downloadInfo);
}

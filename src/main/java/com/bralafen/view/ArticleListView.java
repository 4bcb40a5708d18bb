package com.bralafen.view;

import com.bralafen.entity.AdsInfo;
import com.bralafen.entity.DownloadInfo;

import java.util.List;

/**
 * Article list screen (home feed page or collections); positions refer to list items in the
 * adapter.
 */
public interface ArticleListView extends MessageView{
    void showBanners(List<AdsInfo> list);
    void showLoadError(int errorCode);
    /**
     * hasMore false means the last page has been loaded.
     */
    void onArticlesLoaded(boolean hasMore);
    /**
     * Refreshes one download row in place by its list position.
     */
    void updateDownload(int position, DownloadInfo info);
    void onCollectCancelled();
    void openLogin();
    /**
     * The error code from cancelling a collection; onCollectCancelled is the success path.
     */
    void showCancelError(int errorCode);
}

package com.bralafen.view;

import com.bralafen.entity.AdsInfo;
import com.bralafen.entity.DownloadInfo;

import java.util.List;

/**
 * Home feed screen; positions refer to list items in the adapter.
 */
public interface HomeView extends MessageView{
    void showBanners(List<AdsInfo> list);
    void onPageSelected(int position);
    void setRefreshing(boolean refreshing);
    /**
     * Refreshes one download row in place by its list position.
     */
    void updateDownload(int position, DownloadInfo info);
    void dispatchInvisible();
    void showContent();
    void removeItem(int position);
}

/*
 * Download list screen: refreshes the whole list or one row by position.
 */
package com.bralafen.view;

import com.bralafen.entity.DownloadInfo;

public interface DownloadView extends MessageView {
    void onDownloadsChanged();
    void updateDownloadItem(int pos, DownloadInfo info);
}

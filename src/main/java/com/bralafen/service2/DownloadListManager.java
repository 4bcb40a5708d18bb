/*
 * Keeps the downloads a view shows and passes actions on a list position to the download manager.
 * loadDownloads fills the list from the database, keeping only rows with some bytes downloaded and
 * not marked deleted. Download events are routed to the view's item through the id-to-position
 * map. A delete goes to the manager, optionally to the file, then to the list and map before the
 * view is told.
 */
package com.bralafen.service2;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.bralafen.R;
import com.bralafen.SFApp;
import com.bralafen.entity.DownloadInfo;
import com.bralafen.event.DownloadEvent;
import com.bralafen.view.DownloadView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Downloads shown in a view. Indexes are positions in downloads, and indexById maps a download id
 * to its position, set at load time and again after a delete.
 */
public class DownloadListManager {
    private DownloadView view;
    private com.bralafen.download.DownloadManager downloader;
    private List<DownloadInfo> downloads;
    private Map<Integer, Integer> indexById;

    public DownloadListManager(DownloadView view, com.bralafen.download.DownloadManager downloader) {
        this.view = view;
        this.downloader = downloader;
        this.downloads = new ArrayList<>();
        this.indexById = new HashMap<>();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list, as do the start, delete,
     * pause and resume actions that go through it.
     */
    private DownloadInfo getDownload(int index) {
        return downloads.get(index);
    }

    /**
     * Returns the field itself; a caller that changes it must keep indexById in step.
     */
    public List<DownloadInfo> getDownloads() {
        return downloads;
    }

    public void startDownload(int index) {
        downloader.startDownload(getDownload(index));
    }

    public void deleteDownload(int index, boolean deleteFile) {
        downloader.deleteDownload(getDownload(index));
        if (deleteFile) {
            // The entry is read before it is removed below, so this path is the one of the
            // download being deleted.
            File file = new File(getDownload(index).getPath());
            if (file.exists()) {
                file.delete();
            }
        }
        downloads.remove(index);
        // The entries after it moved up one: positions are taken again from the list.
        indexById.clear();
        for (int i = 0; i < downloads.size(); i++) {
            indexById.put(downloads.get(i).getId(), i);
        }
        view.onDownloadsChanged();
    }

    /**
     * Expects an empty list: map positions are counted from 0 in the loaded rows and match the
     * list only when these rows are its first entries.
     */
    public void loadDownloads() {
        try {
            List<DownloadInfo> list = SFApp.dbUtils.findAll(Selector.from(DownloadInfo.class).where("currSize", ">", 0).and("del", "=", false));
            // A null query result counts as no downloads, and the view is still told of a change.
            if (list == null) {
                list = new ArrayList<>();
            }
            for (int i = 0; i < list.size(); i++) {
                DownloadInfo downloadInfo = list.get(i);
                // Rebuilds each entry's state object from its stored value before the view sees
                // it.
                downloadInfo.setState(HttpHandler.State.valueOf(downloadInfo.getStateValue()));
                indexById.put(downloadInfo.getId(), i);
            }
            downloads.addAll(list);
            view.onDownloadsChanged();
        } catch (DbException e) {
            e.printStackTrace();
            view.showToastRes(R.string.download_list_failed);
        }
    }

    public void pauseDownload(int index) {
        // Pausing goes through the manager's cancel call.
        downloader.cancelDownload(getDownload(index));
    }

    public void resumeDownload(int index) {
        downloader.resumeDownload(getDownload(index));
    }

    /**
     * EventBus calls this on the main thread for each posted DownloadEvent while this object is
     * registered.
     */
    public void onEventMainThread(DownloadEvent downloadEvent) {
        if (downloadEvent != null && downloadEvent.getInfo() != null) {
            // Looks up the position by download id, so updates follow an entry even after deletes
            // shift it.
            Integer index = indexById.get(downloadEvent.getInfo().getId());
            // Events for downloads that are not in the list are ignored.
            if (index != null) {
                view.updateDownloadItem(index, downloadEvent.getInfo());
            }
        }
    }
}

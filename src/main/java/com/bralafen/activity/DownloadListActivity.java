package com.bralafen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.bralafen.R;
import com.bralafen.adapter.DownloadListAdapter;
import com.bralafen.entity.DownloadInfo;
import com.bralafen.service.DownloadService;
import com.bralafen.service2.DownloadListManager;
import com.bralafen.utils.FileUtils;
import com.bralafen.view.DownloadView;

import java.io.File;

import de.greenrobot.event.EventBus;

/**
 * 下载管理：列出下载记录，可暂停、继续、重试、打开和删除
 */
public class DownloadListActivity extends ToolbarActivity implements DownloadView,
        DownloadListAdapter.DownloadListAdapterCallback {

    @ViewInject(R.id.download_list)
    private ListView listView;

    private DownloadListManager manager;
    private DownloadListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_list);
        setTitle(R.string.download_list_title);
        manager = new DownloadListManager(this, DownloadService.getDownloadManager(this));
        adapter = new DownloadListAdapter(manager.getDownloads(), this);
        listView.setAdapter(adapter);
        EventBus.getDefault().register(manager);
        manager.loadDownloads();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(manager);
        super.onDestroy();
    }

    /**
     * The list changed as a whole: after loading and after a delete.
     */
    @Override
    public void onDownloadsChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateDownloadItem(int pos, DownloadInfo info) {
        manager.getDownloads().set(pos, info);
        View row = listView.getChildAt(pos - listView.getFirstVisiblePosition());
        if (row != null) {
            ((DownloadListAdapter.ViewHolder) row.getTag()).updateState(info);
        }
    }

    @Override
    public void showProgress(int duration) {
        loadingDialog.show();
    }

    @Override
    public void onCancelClick(int position) {
        manager.deleteDownload(position, true);
    }

    @Override
    public void onStartClick(int position) {
        manager.resumeDownload(position);
    }

    @Override
    public void onPauseClick(int position) {
        manager.pauseDownload(position);
        // a download stopped in an earlier run has no request to report the pause: redraw the row
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRetryClick(int position) {
        manager.startDownload(position);
    }

    @Override
    public void onOpenClick(int position) {
        FileUtils.openFile(this, new File(manager.getDownloads().get(position).getPath()));
    }
}

package com.bralafen.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.bralafen.entity.DownloadInfo;

class DownloadListAdapter$2 implements View.OnClickListener {

    final DownloadListAdapter adapter;

    final DownloadInfo info;

    final int position;

    DownloadListAdapter$2(DownloadListAdapter adapter, DownloadInfo info, int position) {
        this.adapter = adapter;
        this.info = info;
        this.position = position;
    }

    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // The same state mapping as the adapter's own action listener: waiting or cancelled starts,
        // started or loading pauses, failed retries, success opens. Info must not be null.
        switch (info.getState()) {
            case WAITING:
                adapter.listener.onStartClick(position);
                break;
            case STARTED:
            case LOADING:
                adapter.listener.onPauseClick(position);
                break;
            case FAILURE:
                adapter.listener.onRetryClick(position);
                break;
            case CANCELLED:
                adapter.listener.onStartClick(position);
                break;
            case SUCCESS:
                adapter.listener.onOpenClick(position);
                break;
        }
    }
}

package com.bralafen.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.bralafen.entity.DownloadInfo;

class DownloadListAdapter$2 implements View.OnClickListener {

    final DownloadListAdapter holder;

    final DownloadInfo info;

    final int position;

    DownloadListAdapter$2(DownloadListAdapter listadapter, DownloadInfo downloadinfo, int i) {
        holder = listadapter;
        info = downloadinfo;
        position = i;
    }

    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // The same state mapping as the adapter's own action listener: waiting or cancelled starts,
        // started or loading pauses, failed retries, success opens. Info must not be null.
        switch (info.getState()) {
            case WAITING:
                holder.listener.onStartClick(position);
                break;
            case STARTED:
            case LOADING:
                holder.listener.onPauseClick(position);
                break;
            case FAILURE:
                holder.listener.onRetryClick(position);
                break;
            case CANCELLED:
                holder.listener.onStartClick(position);
                break;
            case SUCCESS:
                holder.listener.onOpenClick(position);
                break;
        }
    }
}

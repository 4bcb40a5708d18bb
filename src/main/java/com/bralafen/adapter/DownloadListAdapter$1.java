package com.bralafen.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class DownloadListAdapter$1 implements View.OnClickListener {

    final DownloadListAdapter holder;

    final int position;

    DownloadListAdapter$1(DownloadListAdapter holder, int i) {
        this.holder = holder;
        position = i;
    }

    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // Reports the row position captured at bind time to the adapter's item listener.
        holder.listener.onItemClick(this.position);
    }
}

package com.bralafen.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class DownloadListAdapter$1 implements View.OnClickListener {

    final DownloadListAdapter adapter;

    final int position;

    DownloadListAdapter$1(DownloadListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // Reports the row position captured at bind time to the adapter's listener as a delete,
        // as the adapter's own delete button listener does.
        adapter.listener.onCancelClick(this.position);
    }
}

/*
 * Row click listener that passes the view to the click-tracing hook, then reports the position
 * captured at bind time to the adapter listener's onItemClick.
 */
package com.bralafen.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class ArticleListAdapter$2 implements View.OnClickListener {

    final ArticleListAdapter adapter;

    final int position;

    ArticleListAdapter$2(ArticleListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        this.adapter.listener.onItemClick(this.position);
    }
}

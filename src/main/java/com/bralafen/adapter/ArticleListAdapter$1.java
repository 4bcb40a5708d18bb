/*
 * Click listener for an article row's download control, made per bind with the row's adapter,
 * entity and position. It reads the entity's download info only when clicked, so it follows state
 * changes made after binding. With no download info yet, or in any listed state, it calls the
 * adapter listener's onDownloadClick with the captured position.
 */
package com.bralafen.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.bralafen.entity.ArticleEntity;

class ArticleListAdapter$1 implements View.OnClickListener {

    /**
     * The adapter's listener field is read at click time, so it must be set before the user can
     * click.
     */
    final ArticleListAdapter adapter;

    final ArticleEntity entity;

    final int position;

    ArticleListAdapter$1(ArticleListAdapter adapter, ArticleEntity entity, int position) {
        this.adapter = adapter;
        this.entity = entity;
        this.position = position;
    }

    /**
     * Each branch passes the row position captured when this listener was made to the listener's
     * onDownloadClick, which picks the action by the same states, as the adapter's own download
     * listener does.
     */
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        if (entity.getDownloadInfo() == null) {
            this.adapter.listener.onDownloadClick(this.position);
        } else {
            // A state not named in any case reports nothing.
            switch (entity.getDownloadInfo().getState()) {
                case WAITING:
                    this.adapter.listener.onDownloadClick(this.position);
                    break;
                case STARTED:
                case LOADING:
                    this.adapter.listener.onDownloadClick(this.position);
                    break;
                case FAILURE:
                    this.adapter.listener.onDownloadClick(this.position);
                    break;
                case CANCELLED:
                    this.adapter.listener.onDownloadClick(this.position);
                    break;
                case SUCCESS:
                    this.adapter.listener.onDownloadClick(this.position);
                    break;
            }
        }
    }
}

/*
 * Shows the user's collected articles. It swaps in a CollectionService as the repository and
 * removes an entry by position once the server confirms the cancel.
 */
package com.bralafen.login;

import com.bralafen.service2.impl.CollectionService;
import com.bralafen.view.ArticleListView;

public class ArticleCollectionPresenter extends ArticleListPresenter {
    public ArticleCollectionPresenter(ArticleListView view) {
        super(view, "");
        this.repository = new CollectionService("");
    }

    public void cancelCollect(int pos) {
        this.view.showProgress(0);
        ((CollectionService) this.repository).cancelCollect(this.articles.get(pos).getId(), new CancelCollectCallback(this, pos));
    }
}

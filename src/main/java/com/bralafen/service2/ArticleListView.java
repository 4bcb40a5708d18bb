/*
 * Declares what an article list screen offers: redraw, removal by index and access to the shown
 * articles.
 */
package com.bralafen.service2;

import com.bralafen.entity.ArticleEntity;

import java.util.List;

public interface ArticleListView {
    void refreshArticles();

    void removeArticle(int index);

    List<ArticleEntity> getArticles();
}

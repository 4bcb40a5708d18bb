/*
 * Row holder for three-image articles; it reveals the row's strip of column images.
 */
package com.bralafen.entity;

import android.view.View;

import com.bralafen.R;

/**
 * 三图文章
 */
public class ArticleColumnImageHolder extends ArticleViewHolder {

	@Override
	protected void showImageArea(View childView) {
		childView.findViewById(R.id.item_article_columns).setVisibility(View.VISIBLE);
	}
}

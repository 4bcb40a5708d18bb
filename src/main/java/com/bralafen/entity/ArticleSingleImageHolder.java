/*
 * Row holder for single-image articles; it reveals only the single image view.
 */
package com.bralafen.entity;

import android.view.View;

/**
 * 单图文章
 */
public class ArticleSingleImageHolder extends ArticleViewHolder {

	@Override
	protected void showImageArea(View childView) {
		singleImage.setVisibility(View.VISIBLE);
	}
}

/*
 * Row holder for banner articles; it reveals only the shared banner image.
 */
package com.bralafen.entity;

import android.view.View;

/**
 * 大图文章
 */
public class ArticleBannerImageHolder extends ArticleViewHolder {

	@Override
	protected void showImageArea(View childView) {
		bannerImage.setVisibility(View.VISIBLE);
	}
}

/*
 * Row holder for download articles; it reveals the download area together with its tag text.
 */
package com.bralafen.entity;

import android.view.View;

import com.bralafen.R;

/**
 * 下载类文章
 */
public class ArticleDownloadHolder extends ArticleViewHolder {

	@Override
	protected void showImageArea(View childView) {
		childView.findViewById(R.id.item_article_download_area).setVisibility(View.VISIBLE);
		downloadTagText.setVisibility(View.VISIBLE);
	}
}

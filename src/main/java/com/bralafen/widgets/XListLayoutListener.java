/*
 * Once the first global layout is done, sets the list's headerHeightLimit from the header
 * content's height and removes itself, so this runs only once.
 */
package com.bralafen.widgets;

import android.view.ViewTreeObserver;

class XListLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final NormalXListView listView;

	XListLayoutListener(NormalXListView listView) {
		this.listView = listView;
	}

	@Override
	public void onGlobalLayout() {
		listView.headerHeightLimit = listView.headerContent.getHeight();
		listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}

}

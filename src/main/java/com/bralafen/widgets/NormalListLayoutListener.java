/*
 * After the first global layout, stores the header content's measured height as the list's
 * headerHeightLimit, then unregisters itself.
 */
package com.bralafen.widgets;

import android.view.ViewTreeObserver;

class NormalListLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final NormalXListView listView;

	NormalListLayoutListener(NormalXListView listView) {
		this.listView = listView;
	}

	@Override
	public void onGlobalLayout() {
		listView.headerHeightLimit = listView.headerContent.getHeight();
		// Unregistering here means the height is taken once, from a real layout, and is not read
		// again.
		listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}

}

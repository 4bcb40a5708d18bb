/*
 * Chooses which section header to pin as the list scrolls. Every callback is first forwarded to
 * delegateScrollListener. A section first row that has begun to leave the top is pinned itself.
 * For any other first row, the nearest section found for it is pinned. Otherwise the pin is
 * cleared.
 */
package com.bralafen.widgets;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

class PinnedSectionScrollListener implements AbsListView.OnScrollListener {

	final PinnedSectionListView pinnedListView;

	PinnedSectionScrollListener(PinnedSectionListView pinnedListView) {
		this.pinnedListView = pinnedListView;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (pinnedListView.delegateScrollListener != null)
			pinnedListView.delegateScrollListener.onScroll(view, firstVisibleItem,
					visibleItemCount, totalItemCount);
		ListAdapter adapter = pinnedListView.getAdapter();
		// With no adapter or no visible rows, the current pin is left as it is.
		if (adapter == null || visibleItemCount == 0)
			return; // nothing to do

		final boolean isFirstVisibleItemSection = PinnedSectionListView.isPinnedViewType(adapter,
				adapter.getItemViewType(firstVisibleItem));
		if (isFirstVisibleItemSection) {
			View sectionView = pinnedListView.getChildAt(0);
			// A section row sitting exactly at the top padding is fully shown, so a pinned copy
			// would duplicate it. Once the row moves up by even one pixel, it gets pinned.
			if (sectionView.getTop() == pinnedListView.getPaddingTop())
				pinnedListView.clearPinnedSection();
			else
				pinnedListView.pinSection(firstVisibleItem, firstVisibleItem,
						visibleItemCount);
		} else {
			int sectionPosition = pinnedListView
					.findSectionPosition(firstVisibleItem);
			// Any result of -1 or less means there is no section to pin, so the pin is cleared.
			if (sectionPosition > -1)
				pinnedListView.pinSection(sectionPosition,
						firstVisibleItem, visibleItemCount);
			else
				pinnedListView.clearPinnedSection();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (pinnedListView.delegateScrollListener != null)
			pinnedListView.delegateScrollListener.onScrollStateChanged(view, scrollState);
	}

}

/*
 * Keeps a PinnedSectionListView's pinned header in step with its adapter: a data change and an
 * invalidation both call refreshPinnedSection.
 */
package com.bralafen.widgets;

import android.database.DataSetObserver;

class PinnedSectionDataObserver extends DataSetObserver {
	final PinnedSectionListView pinnedListView;

	PinnedSectionDataObserver(PinnedSectionListView pinnedListView) {
		this.pinnedListView = pinnedListView;
	}

	@Override
	public void onChanged() {
		pinnedListView.refreshPinnedSection();
	}

	@Override
	public void onInvalidated() {
		pinnedListView.refreshPinnedSection();
	}
}

package com.bralafen.widgets;

/**
 * Refreshes the pinned section when run, for posting to a later frame.
 */
class PinnedSectionRefreshTask implements Runnable {
	final PinnedSectionListView pinnedListView;

	PinnedSectionRefreshTask(PinnedSectionListView not) {
		pinnedListView = not;
	}

	@Override
	public void run() {
		pinnedListView.refreshPinnedSection();
	}
}

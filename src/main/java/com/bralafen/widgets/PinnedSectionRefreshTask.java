/*
 * Wraps refreshPinnedSection in a Runnable, so the refresh can be run later, for example through
 * post.
 */
package com.bralafen.widgets;

class PinnedSectionRefreshTask implements Runnable {
	final PinnedSectionListView pinnedListView;

	PinnedSectionRefreshTask(PinnedSectionListView pinnedListView) {
		this.pinnedListView = pinnedListView;
	}

	@Override
	public void run() {
		pinnedListView.refreshPinnedSection();
	}
}

/*
 * After the first global layout, copies the header content's real height into the list's
 * headerHeightLimit and then unregisters itself.
 */
package com.bralafen.widgets;

import android.view.ViewTreeObserver;

class ChatListLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final NormalXListView chatListView;

	ChatListLayoutListener(NormalXListView chatListView) {
		this.chatListView = chatListView;
	}

	@Override
	public void onGlobalLayout() {
		chatListView.headerHeightLimit = chatListView.headerContent.getHeight();
		// Removing itself inside the callback keeps later layouts from overwriting the value.
		chatListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}

}

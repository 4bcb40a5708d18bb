/*
 * Forwards a long press to the adapter's listener with the stored row position, and returns true
 * so the long press counts as handled.
 */
package com.bralafen.adapter;

import android.view.View;

class ChatLongClickListener implements View.OnLongClickListener {

	final ChatListAdapter adapter;
	final int position;

	ChatLongClickListener(ChatListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		adapter.listener.onItemLongClick(position);
		return true;
	}

}

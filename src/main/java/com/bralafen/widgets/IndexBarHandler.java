package com.bralafen.widgets;

import android.os.Handler;
import android.os.Message;

class IndexBarHandler extends Handler {

	final IndexBar indexBar;

	IndexBarHandler(IndexBar indexBar) {
		this.indexBar = indexBar;
	}

	@Override
	public void handleMessage(Message msg) {
		// Message 0 shows the bar (state 1), 1 schedules a hide after 2000 ms, and 2 hides it
		// (state 2).
		switch (msg.what) {
		case 0:
			indexBar.state = 1;
			if (indexBar.inAnimation != null) {
				indexBar.startAnimation(indexBar.inAnimation);
			}
			break;
		case 1:
			// Removing the pending hide first restarts the timer, so repeated messages push the
			// hide back.
			indexBar.handler.removeMessages(2);
			indexBar.handler.sendEmptyMessageDelayed(2, 2000);
			break;
		case 2:
			indexBar.state = 2;
			if (indexBar.outAnimation != null) {
				indexBar.startAnimation(indexBar.outAnimation);
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}

}

/*
 * Runs an IndexBar's show, fade and hide cycle through messages. MSG_SHOW plays the in-animation,
 * MSG_FADE_OUT arms a hide 2000 ms later, and MSG_HIDE_DELAYED plays the out-animation. state
 * records the phase last entered.
 */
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
		switch (msg.what) {
		case IndexBar.MSG_SHOW:
			indexBar.state = IndexBar.MSG_FADE_OUT;
			if (indexBar.inAnimation != null) {
				indexBar.startAnimation(indexBar.inAnimation);
			}
			break;
		case IndexBar.MSG_FADE_OUT:
			// Removing any pending hide first makes each fade-out message restart the 2000 ms
			// countdown instead of stacking hides.
			indexBar.handler.removeMessages(IndexBar.MSG_HIDE_DELAYED);
			indexBar.handler.sendEmptyMessageDelayed(IndexBar.MSG_HIDE_DELAYED, 2000);
			break;
		case IndexBar.MSG_HIDE_DELAYED:
			indexBar.state = IndexBar.MSG_HIDE_DELAYED;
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

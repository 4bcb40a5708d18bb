/*
 * When an IndexBar animation ends, clears the animation and sets the bar INVISIBLE, which keeps
 * its layout space, unlike GONE; start and repeat do nothing.
 */
package com.bralafen.widgets;

import android.view.View;
import android.view.animation.Animation;

class IndexBarHideListener implements Animation.AnimationListener {

	final IndexBar indexBar;

	IndexBarHideListener(IndexBar indexBar) {
		this.indexBar = indexBar;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		indexBar.clearAnimation();
		indexBar.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}

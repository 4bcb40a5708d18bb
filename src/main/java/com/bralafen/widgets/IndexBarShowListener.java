/*
 * Sets an IndexBar VISIBLE as soon as its animation starts, so the first frame is seen, and clears
 * the animation when it ends.
 */
package com.bralafen.widgets;

import android.view.View;
import android.view.animation.Animation;

class IndexBarShowListener implements Animation.AnimationListener {

	final IndexBar indexBar;

	IndexBarShowListener(IndexBar indexBar) {
		this.indexBar = indexBar;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		indexBar.clearAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		indexBar.setVisibility(View.VISIBLE);
	}

}

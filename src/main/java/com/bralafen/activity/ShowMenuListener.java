/*
 * When the menu animation ends, clears the animation from the menu group and sets the group
 * visible; animation start and repeat are ignored.
 */
package com.bralafen.activity;

import android.view.View;
import android.view.animation.Animation;

/** 动画监听 **/
class ShowMenuListener implements Animation.AnimationListener {

    final MainActivity activity;

    ShowMenuListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.menuGroup.clearAnimation();
        activity.menuGroup.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}

package com.bralafen.activity;

import android.view.View;
import android.view.animation.Animation;

/** 动画监听 **/
class HideAnimationListener implements Animation.AnimationListener {

    final MainActivity activity;

    HideAnimationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Counterpart of ShowMenuListener: the menu stays hidden once the exit animation ends.
        activity.menuGroup.clearAnimation();
        activity.menuGroup.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}

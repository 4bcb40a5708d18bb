package com.bralafen.download;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {

        final ColumnDrawerHelper helper;

        HideAnimationListener(ColumnDrawerHelper helper) {
            this.helper = helper;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            helper.homeLayout.getCoverView().setVisibility(
                    View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

    }

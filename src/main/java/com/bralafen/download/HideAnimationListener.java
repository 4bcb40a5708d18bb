/*
 * Ends a hide animation by setting the home fragment's handle background view to GONE, so the view
 * takes no layout space afterwards; the start and repeat events do nothing.
 */
package com.bralafen.download;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {

        final DrawerController helper;

        HideAnimationListener(DrawerController helper) {
            this.helper = helper;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            helper.homeFragment.getHandleBgView().setVisibility(
                    View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

    }

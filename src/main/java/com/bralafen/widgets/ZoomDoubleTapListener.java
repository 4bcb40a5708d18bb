/*
 * Cycles a ZoomPhotoView on double tap from 1 to midScale, then to maxScale, then back to 1,
 * animating each change with a ZoomAnimator.
 */
package com.bralafen.widgets;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ZoomDoubleTapListener extends GestureDetector.SimpleOnGestureListener {

    final ZoomPhotoView zoomView;

    ZoomDoubleTapListener(ZoomPhotoView zoomView) {
        this.zoomView = zoomView;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // A scale that matches no branch, such as 1.2 after a pinch, keeps this default, so that
        // tap zooms back out to 1.
        float targetScale = 1;
        if (zoomView.currentScale == 1) { // 缩放到中等大小
            targetScale = ZoomPhotoView.midScale;
        } else if (zoomView.currentScale >= ZoomPhotoView.midScale // 缩放到最大
                && zoomView.currentScale < ZoomPhotoView.maxScale) {
            targetScale = ZoomPhotoView.maxScale;
        } else if (zoomView.currentScale >= ZoomPhotoView.maxScale) { // 还原
            targetScale = 1;
        }
        zoomView.currentScale = targetScale;
        // currentScale already holds the target, while the matrix catches up in 16 ms steps, about
        // one frame at 60 fps. animating stays true until the animator settles.
        zoomView.postDelayed(zoomView.new ZoomAnimator(targetScale), 16);
        zoomView.animating = true;
        return true;
    }

}

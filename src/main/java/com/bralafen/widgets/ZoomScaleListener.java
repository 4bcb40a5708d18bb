/*
 * Turns pinch gestures into zoom animations. Each scale event multiplies currentScale by the
 * detector's factor. A result strictly between 1 and maxScale becomes the new target and starts a
 * ZoomAnimator toward it. A result above maxScale only records maxScale without animating, and a
 * result of 1 or less changes nothing.
 */
package com.bralafen.widgets;

import android.view.ScaleGestureDetector;

class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    final ZoomPhotoView zoomView;

    ZoomScaleListener(ZoomPhotoView zoomView) {
        this.zoomView = zoomView;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // For example, currentScale 1.2 with a factor of 1.1 gives 1.32, which is in range, so the
        // view animates to 1.32.
        float calculatedScale = zoomView.currentScale * detector.getScaleFactor();
        if (calculatedScale > 1 && calculatedScale < ZoomPhotoView.maxScale) {
            if (zoomView.pivotX == 0) {// 放大中心
                zoomView.pivotX = zoomView.getWidth() / 2;
            }

            if (zoomView.pivotY == 0) {// 放大中心
                zoomView.pivotY = zoomView.getHeight() / 2;
            }

            zoomView.currentScale = calculatedScale;
            zoomView.postDelayed(zoomView.new ZoomAnimator(calculatedScale), 16);
        } else if (calculatedScale > ZoomPhotoView.maxScale) {
            zoomView.currentScale = ZoomPhotoView.maxScale;
        }
        // Returning true tells the detector the event is handled, so the next factor is measured
        // from this event.
        return true;
    }
}

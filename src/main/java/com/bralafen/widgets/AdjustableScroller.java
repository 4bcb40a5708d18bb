/*
 * Stretches or shortens every five-argument startScroll by a settable factor, leaving the rest of
 * the Scroller's motion math as it is; the factor is read only when a scroll starts.
 */
package com.bralafen.widgets;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class AdjustableScroller extends Scroller {

    /**
     * 1 keeps the requested duration, 2 doubles it and 0.5 halves it.
     */
    private double scaleFactor = 1;

    public AdjustableScroller(Context aContext) {
        super(aContext);
    }

    public AdjustableScroller(Context aContext, Interpolator interpolator) {
        super(aContext, interpolator);
    }

    public void setScaleFactor(double aFactor) {

        scaleFactor = aFactor;

    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {

        // The product is truncated to int: 250 ms with factor 1.5 gives 375, and with 0.3 gives
        // 75.
        super.startScroll(startX, startY, dx, dy, (int) (duration * scaleFactor));

    }

}

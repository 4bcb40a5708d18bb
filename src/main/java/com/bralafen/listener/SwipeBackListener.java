/*
 * Finishes the given activity when a fling moves right more than 150 pixels and drifts less than
 * 80 pixels vertically. The other callbacks do nothing and return false where they return a value.
 */
package com.bralafen.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.bralafen.BaseActivity;

/**
 * 滑动返回事件
 * 
 */
public class SwipeBackListener implements GestureDetector.OnGestureListener {
	BaseActivity activity;

	public SwipeBackListener(BaseActivity activity) {
		this.activity = activity;
	}

	private final int FLING_MIN_X = 150;
	private final int FLING_MIN_Y = 80;

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        boolean isExit = false;
        // A fling from x 20 to x 200 with y moving 30 gives xDis 180 and yDis 30, so the activity
        // closes; a leftward fling gives a negative xDis and never does.
        float xDis = e2.getX() - e1.getX();
        float yDis = Math.abs(e1.getY() - e2.getY());

        if (xDis > FLING_MIN_X && yDis < FLING_MIN_Y) {
            activity.finish();
            isExit = true;
        }

        return isExit;
    }

	@Override
	public void onLongPress(MotionEvent e) {}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

}

/*
 * Starts dragging a grid cell on long press. It records the position, refuses cells that
 * isDraggable rejects, snapshots the cell into a bitmap, vibrates and hands the bitmap to
 * startDrag at the touch's screen point. It then hides the real cell so only the floating copy
 * shows. Coordinates come from the MotionEvent given to the constructor, not from the long-click
 * callback.
 */
package com.bralafen.widgets;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bralafen.R;

class UserColumnLongClickListener implements AdapterView.OnItemLongClickListener {

	final UserColumnGridView columnView;
	final MotionEvent event;

	UserColumnLongClickListener(UserColumnGridView columnView, MotionEvent anEvent) {
		this.columnView = columnView;
		event = anEvent;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		boolean isLongClick = false;
		int x = (int) event.getX();
		int y = (int) event.getY();
		columnView.startPosition = position;
		columnView.dragPosition = position;
		// Returning false leaves the long press unconsumed, and the cell is left untouched.
		if (!columnView.isDraggable(columnView.startPosition)) {
			return isLongClick;
		}
		// getChildAt counts only on-screen children, so the position is made relative: position 12
		// with first visible 8 is child 4.
		ViewGroup childAt = (ViewGroup) columnView.getChildAt(columnView.dragPosition
				- columnView.getFirstVisiblePosition());
		final TextView textView = (TextView) childAt
				.findViewById(R.id.text_item);
		textView.setSelected(true);
		textView.setEnabled(false);
		columnView.itemHeight = childAt.getHeight();
		columnView.itemWidth = childAt.getWidth();
		if (columnView.dragPosition != -1) {
			// The touch-down point inside the cell keeps the floating image under the finger at
			// the same spot.
			columnView.dragPointX = columnView.downX - childAt.getLeft();
			columnView.dragPointY = columnView.downY - childAt.getTop();
			// Raw minus local coordinates gives the view's offset on screen: raw x 300 with local
			// x 260 gives 40.
			columnView.dragOffsetX = (int) (event.getRawX() - x);
			columnView.dragOffsetY = (int) (event.getRawY() - y);
			// Destroying the cache first forces a fresh snapshot that shows the selected, disabled
			// text just set.
			childAt.destroyDrawingCache();
			childAt.setDrawingCacheEnabled(true);
			final Bitmap bm = Bitmap.createBitmap(childAt
					.getDrawingCache());
			columnView.vibrator.vibrate(50);
			columnView.startDrag(bm, (int) event.getRawX(),
					(int) event.getRawY());
			if (null != columnView.dragListener) {
				columnView.dragListener.onDragStart(columnView.dragPosition);
			}
			columnView.enterDragState();
			childAt.setVisibility(View.INVISIBLE);
			columnView.moving = false;
			// Stops ancestors from taking over the gesture while the drag runs.
			columnView.requestDisallowInterceptTouchEvent(true);
			isLongClick = true;
		}
		return isLongClick;
	}

}

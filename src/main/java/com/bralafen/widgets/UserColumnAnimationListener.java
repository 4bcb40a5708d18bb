/*
 * Completes one step of a column drag when an animation ends. Only an animation whose toString
 * matches lastAnimationId moves the column in the ColumnAdapter, notifies dragListener and makes
 * the drop position the new start. moving is set true whenever a watched animation starts.
 */
package com.bralafen.widgets;

import android.view.animation.Animation;

import com.bralafen.adapter.ColumnAdapter;

class UserColumnAnimationListener implements Animation.AnimationListener {

	final UserColumnGridView columnView;

	UserColumnAnimationListener(UserColumnGridView columnView) {
		this.columnView = columnView;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Any other animation that ends here leaves moving true and the adapter unchanged. A null
		// lastAnimationId matches nothing.
		if ((animation.toString()).equalsIgnoreCase(columnView.lastAnimationId)) {
			((ColumnAdapter) columnView.getAdapter()).moveColumn(
					columnView.startPosition, columnView.dropPosition);
			if (columnView.dragListener != null) {
				columnView.dragListener.onItemMove(columnView.startPosition,
						columnView.dropPosition);
			}
			// The next step starts from where this one dropped, so successive steps chain
			// correctly.
			columnView.startPosition = columnView.dropPosition;
			columnView.dragPosition = columnView.dropPosition;
			columnView.moving = false;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		columnView.moving = true;
	}

}

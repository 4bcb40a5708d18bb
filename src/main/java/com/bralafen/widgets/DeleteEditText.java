/*
 * A text field that shows its right compound drawable as a clear button only while it has focus
 * and holds text, and clears the text when a touch ends on that button. setCompoundDrawables
 * stores the left, right and bottom drawables. The focus and text callbacks then show or hide the
 * right one through the superclass, so the stored copies are not overwritten. The top drawable is
 * never kept. The field registers itself as its own text watcher and focus listener, and its text
 * color follows focus.
 */
package com.bralafen.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.bralafen.utils.StringUtils;

/**
 * Description: 带删除功能 EditText
 */
public class DeleteEditText extends AutoCompleteTextView implements
		TextWatcher, View.OnFocusChangeListener {
	/** 在右边的图片 */
	private Drawable rightDrawable;
	/** 在底部的图片 */
	private Drawable bottomDrawable;
	/** 在左边的图片 */
	private Drawable leftDrawable;

	public DeleteEditText(Context context) {
		this(context, null);
	}

	public DeleteEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

		addTextChangedListener(this);
		setOnFocusChangeListener(this);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		leftDrawable = null;
		rightDrawable = null;
		bottomDrawable = null;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		int color;
		if (hasFocus) {
			color = Color.parseColor("#323232");
		} else {
			color = Color.parseColor("#a0a0a0");
		}
		setTextColor(color);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if (focused) {
			if (TextUtils.isEmpty(getText().toString())) {
				// Calling super here, not the overridden setter, keeps rightDrawable stored while
				// it is hidden.
				super.setCompoundDrawables(leftDrawable, null, null,
						bottomDrawable);
			} else {
				super.setCompoundDrawables(leftDrawable, null, rightDrawable,
						bottomDrawable);
			}
		} else {
			super.setCompoundDrawables(leftDrawable, null, null, bottomDrawable);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The button is hidden whenever StringUtils.isBlank reports the text blank or the field
		// lacks focus.
		if (StringUtils.isBlank(getText().toString()) || !hasFocus()) {
			super.setCompoundDrawables(leftDrawable, null, null, bottomDrawable);
		} else {
			super.setCompoundDrawables(leftDrawable, null, rightDrawable,
					bottomDrawable);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (rightDrawable != null) {
				// Index 2 is the right drawable, so this passes only while the clear button is
				// currently shown.
				if (getCompoundDrawables()[2] != null) {
					int x = (int) event.getRawX();
					int y = (int) event.getRawY();
					Rect rect = new Rect();
					getGlobalVisibleRect(rect);
					// The hit area spans the rightmost 50dp of the visible rect and 40dp above and
					// below the view's top edge on screen. It is tested against the raw screen
					// coordinates of the touch.
					rect.left = rect.right
							- (int) TypedValue.applyDimension(
									TypedValue.COMPLEX_UNIT_DIP, 50,
									getResources().getDisplayMetrics());
					int[] location = new int[2];
					getLocationOnScreen(location);
					int space = (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 40, getResources()
									.getDisplayMetrics());
					rect.top = location[1] - space;
					rect.bottom = location[1] + space;
					if (rect.contains(x, y)) {
						setText("");
						setFocusable(true);
						setFocusableInTouchMode(true);
						requestFocus();

						// Turning the release into a cancel stops the superclass from treating the
						// tap as a normal click after the text is cleared.
						event.setAction(MotionEvent.ACTION_CANCEL);
					}
				}
			}
		}

		return super.onTouchEvent(event);
	}

	@Override
	public void setCompoundDrawables(Drawable left, Drawable top, Drawable right,
			Drawable bottom) {
		leftDrawable = left;
		rightDrawable = right;
		bottomDrawable = bottom;
		super.setCompoundDrawables(left, top, right, bottom);
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}

/*
 * Builds a title bar from an inflated layout with a left button area, a title, and a right area
 * holding an image and text, and configures it from XML attributes. The constructor reads title,
 * images and visibilities into fields, then setupViews pushes them into the child views through
 * the same public setters callers use later. ActionBar registers itself as the click listener of
 * the three areas, and onClick forwards each click to whichever caller listener is set. The
 * setters work on the child view fields directly, so they need the non-edit-mode constructor path
 * to have run.
 */
package com.bralafen.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.bralafen.R;

public class ActionBar extends LinearLayout implements View.OnClickListener {

	/**
	 * Public ids of the inflated children, so callers can look them up with findViewById on this
	 * bar.
	 */
	public static final int titleId = R.id.actionbar_tv_title;
	public static final int leftLayoutId = R.id.actionbar_layout_left;
	public static final int rightLayoutId = R.id.actionbar_layout_right;

	private LinearLayout leftLayout;
	private RelativeLayout rightLayout;
	private ImageView leftImage;
	private ImageView rightImage;

	private TextView rightText;
	private TextView titleView;
	private CharSequence title;
	private Drawable leftImageDrawable;
	private Drawable rightImageDrawable;

	/**
	 * The constructor overwrites both visibility fields from attributes; there the left side
	 * defaults to VISIBLE (attribute 0) and the right side to GONE (attribute 2).
	 */
	private int leftVisibility = View.VISIBLE; // 左边默认显示
	private int rightVisibility = View.VISIBLE; // 右边默认不显示

	private OnClickListener leftClickListener;
	private OnClickListener rightClickListener;
	private OnClickListener titleClickListener;

	public ActionBar(Context context) {
		this(context, null);
	}

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// In the layout editor the constructor returns before inflating, so every child view field
		// stays null.
		if (isInEditMode()) {
			return;
		}
		View actionBarLayout = LayoutInflater.from(context).inflate(R.layout.include_actionbar, null);
		// The findViewById calls below search this bar's children, so the inflated layout must be
		// added first.
		addView(actionBarLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		leftLayout = (LinearLayout) findViewById(R.id.actionbar_layout_left);
		leftImage = (ImageView) findViewById(R.id.actionbar_iv_left);

		titleView = (TextView) findViewById(R.id.actionbar_tv_title);

		rightLayout = (RelativeLayout) findViewById(R.id.actionbar_layout_right);
		rightImage = (ImageView) findViewById(R.id.actionbar_iv_right);
		rightText = (TextView) findViewById(R.id.actionbar_tv_right);

		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.actionbar);
		title = array.getString(R.styleable.actionbar_mainTitle);
		// getString yields null when the attribute is absent or is not a string, so a lookup
		// through the resource id follows, with -1 meaning no id.
		if (title == null) {
			int stringId = array.getResourceId(R.styleable.actionbar_mainTitle, -1);
			if (stringId != -1) {
				title = getResources().getString(stringId);
			}
		}

		// Attribute enum values pass through toVisibility. When no image is given, the left image
		// falls back to left_arrow_selector and the right image to ic_action_nothing.
		leftVisibility = toVisibility(array.getInt(R.styleable.actionbar_leftVisibility, 0));
		leftImageDrawable = getResources().getDrawable(array.getResourceId(R.styleable.actionbar_leftImage, R.drawable.left_arrow_selector));

		rightVisibility = toVisibility(array.getInt(R.styleable.actionbar_rightVisibility, 2));
		rightImageDrawable = getResources().getDrawable(array.getResourceId(R.styleable.actionbar_rightImage, R.drawable.ic_action_nothing));

		// Recycled before setupViews, which only reads the values already copied into fields.
		array.recycle();
		setupViews();
	}

	/**
	 * Maps the XML enum values 0, 1 and 2 to VISIBLE, INVISIBLE and GONE; any other number, e.g.
	 * 5, becomes VISIBLE.
	 */
	private int toVisibility(int visibility) {
		switch (visibility) {
		case 0:
			return View.VISIBLE;
		case 1:
			return View.INVISIBLE;
		case 2:
			return View.GONE;
		default:
			break;
		}
		return View.VISIBLE;
	}

	private void setupViews() {
		setLeftImageDrawable(leftImageDrawable);
		setLeftVisibility(leftVisibility);
		setTitle(title);
		setTitleClickable(false);
		setRightImageDrawable(rightImageDrawable);
		setRightVisibility(rightVisibility);

		// All three areas share this listener, and onClick tells them apart by view id.
		leftLayout.setOnClickListener(this);
		titleView.setOnClickListener(this);
		rightLayout.setOnClickListener(this);
	}

	public void alignTitleLeft() {
		titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	}

	public void alignTitleCenter() {
		titleView.setGravity(Gravity.CENTER);
	}

	public ImageView getLeftView() {
		return leftImage;
	}

	public ImageView getRightView() {
		return rightImage;
	}

	public TextView getTitleView() {
		return titleView;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// Each branch hands the caller's listener the area view itself; when no listener is set,
		// the click does nothing.
		switch (v.getId()) {
		case R.id.actionbar_layout_left:
			if (leftClickListener != null) {
				leftClickListener.onClick(leftLayout);
			}
			break;
		case R.id.actionbar_tv_title:
			if (titleClickListener != null) {
				titleClickListener.onClick(titleView);
			}
			break;
		case R.id.actionbar_layout_right:
			if (rightClickListener != null) {
				rightClickListener.onClick(rightLayout);
			}
			break;
		default:
			break;
		}
	}

	public void setLeftImageBitmap(Bitmap bitmap) {
		setLeftImageDrawable(new BitmapDrawable(bitmap));
	}

	public void setLeftImageDrawable(Drawable drawable) {
		this.leftImageDrawable = drawable;
		leftImage.setImageDrawable(leftImageDrawable);
	}

	public void setLeftImageResource(int resId) {
		setLeftImageDrawable(getResources().getDrawable(resId));
	}

	public void setLeftVisibility(int visibility) {
		// Values other than the three View constants are ignored, so the left area keeps its
		// current state.
		if (visibility == View.VISIBLE || visibility == View.INVISIBLE || visibility == View.GONE) {
			leftLayout.setVisibility(visibility);
		}
	}

	public void setOnLeftClickListener(OnClickListener leftClickListener) {
		this.leftClickListener = leftClickListener;
	}

	public void setOnRightClickListener(OnClickListener rightClickListener) {
		this.rightClickListener = rightClickListener;
	}

	public void setOnTitleClickListener(OnClickListener titleClickListener) {
		this.titleClickListener = titleClickListener;
	}

	public void setRightImageBitmap(Bitmap bitmap) {
		setRightImageDrawable(new BitmapDrawable(bitmap));
	}

	public void setRightImageDrawable(Drawable drawable) {
		this.rightImageDrawable = drawable;
		rightImage.setImageDrawable(rightImageDrawable);
	}

	public void setRightImageResource(int resId) {
		setRightImageDrawable(getResources().getDrawable(resId));
	}

	public void setRightText(String text) {
		rightText.setText(text);
	}

	/**
	 * TextView.setTextSize(float) treats the number as sp, e.g. 14 gives 14 sp.
	 */
	public void setRightTextSize(int sp) {
		rightText.setTextSize(sp);
	}

	public void setRightTextVisibility(int visibility) {
		if (visibility == View.VISIBLE || visibility == View.INVISIBLE || visibility == View.GONE) {
			rightText.setVisibility(visibility);
		}
	}

	public void setRightVisibility(int visibility) {
		if (visibility == View.VISIBLE || visibility == View.INVISIBLE || visibility == View.GONE) {
			rightLayout.setVisibility(visibility);
		}
	}

	public void setTitle(CharSequence title) {
		this.title = title;
		titleView.setText(title);
	}

	public void setTitleClickable(boolean clickable) {
		titleView.setClickable(clickable);
		if (clickable) {
			// A clickable title gets a color state list, so its color can follow pressed states; a
			// non-clickable one gets a single color from the same resource.
			titleView.setTextColor(getResources().getColorStateList(R.color.white));
		} else {
			titleView.setTextColor(getResources().getColor(R.color.white));

		}
	}

	public void setTitleTextSize(float sp) {
		titleView.setTextSize(sp);
	}
}

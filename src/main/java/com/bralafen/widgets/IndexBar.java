/*
 * Draws a vertical index of "#" and A to Z on a rounded background and turns touches into letter
 * callbacks. dispatchTouchEvent maps the touch's y position to a slot in LETTERS, stores it in
 * selectedIndex, reports it to the IndexBarListener and redraws, and onDraw then highlights that
 * slot. Showing and hiding go through handler messages: a new selection calls resetState, which
 * sends MSG_SHOW or re-sends MSG_FADE_OUT depending on state, and lifting the finger posts
 * MSG_HIDE_DELAYED after a delay. inAnimation and outAnimation stay null until setAnimations is
 * called.
 */
package com.bralafen.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

@SuppressLint("HandlerLeak") public class IndexBar extends View {
	/**
	 * Order matters: onDraw and dispatchTouchEvent both split the height into LETTERS.length equal
	 * slots, so index i is both the drawn row and the touched row.
	 */
	public static String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	private Paint paint = new Paint();
	private boolean isTouching = false;
	private IndexBarListener letterChangeListener;
	/**
	 * -1 means no letter is selected; ACTION_UP sets it back to -1 so the next ACTION_DOWN counts
	 * as a new selection.
	 */
	private int selectedIndex = -1;
	/**
	 * Screen density, used to turn the 5 dp corner radius into pixels.
	 */
	private float density;
	final static int MSG_SHOW = 0;
	final static int MSG_FADE_OUT = 1;
	final static int MSG_HIDE_DELAYED = 2;
	/**
	 * resetState reads this to choose which message to send; starting at MSG_HIDE_DELAYED means
	 * the first selection sends MSG_SHOW.
	 */
	int state = MSG_HIDE_DELAYED;
	private Context context;
	Animation outAnimation;
	Animation inAnimation;
	Handler handler = new IndexBarHandler(this);

	private void init(Context context) {
		this.context = context;
		density = context.getResources().getDisplayMetrics().density;
		setVisibility(View.INVISIBLE);
	}

	public IndexBar(Context context) {
		super(context);
		init(context);
	}

	public IndexBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public IndexBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * In the MSG_HIDE_DELAYED state it sends MSG_SHOW; in the MSG_FADE_OUT state it drops any
	 * queued MSG_FADE_OUT and sends a fresh one, so only one is pending. Any other state sends
	 * nothing but still requests focus.
	 */
	public void resetState() {
		if (state == MSG_HIDE_DELAYED) {
			handler.sendEmptyMessage(MSG_SHOW);
		} else if (state == MSG_FADE_OUT) {
			handler.removeMessages(MSG_FADE_OUT);
			handler.sendEmptyMessage(MSG_FADE_OUT);
		}
		requestFocus();
	}

	/**
	 * fillAfter keeps each animation's final frame applied after it ends instead of snapping back
	 * to the start.
	 */
	public void setAnimations(int inId, int outId) {
		inAnimation = AnimationUtils.loadAnimation(context, inId);
		inAnimation.setAnimationListener(new IndexBarShowListener(this));
		inAnimation.setFillAfter(true);

		outAnimation = AnimationUtils.loadAnimation(context, outId);
		outAnimation.setAnimationListener(new IndexBarHideListener(this));
		outAnimation.setFillAfter(true);
	}

	public void scheduleDismiss() {
		// The delay is in milliseconds, so the hide message arrives 1.5 seconds after the finger
		// lifts.
		handler.sendEmptyMessageDelayed(MSG_HIDE_DELAYED, 1500);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Maps y to a slot by truncation: with height 540 and 27 letters, y = 110 gives 110 / 540
		// * 27 = 5.5, so index 5, "E". A small negative result above the top truncates to 0, and
		// below the bottom the index reaches 27 or more.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		int oldSelectedIndex = selectedIndex;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isTouching = true;
			// A letter is taken only when it differs from the current one, a listener is set and
			// the index lies inside LETTERS; otherwise selection and highlight stay as they were.
			if (oldSelectedIndex != index) {
				if (letterChangeListener != null) {
					if (index >= 0 && index < LETTERS.length) {
						selectedIndex = index;
						letterChangeListener.onLetterChanged(true, LETTERS[index]);
						resetState();
						invalidate();
					}
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (oldSelectedIndex != index) {
				if (letterChangeListener != null) {
					if (index >= 0 && index < LETTERS.length) {
						selectedIndex = index;
						// Passes isTouching, which is true between ACTION_DOWN and ACTION_UP.
						letterChangeListener.onLetterChanged(isTouching, LETTERS[index]);
						resetState();
						invalidate();
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			isTouching = false;
			selectedIndex = -1;
			if (letterChangeListener != null) {
				// On release the index is clamped instead of ignored: at or above the top reports
				// "#", past the bottom reports "Z", so a set listener always gets a final letter
				// with isTouchDown false.
				if (index <= 0) {
					letterChangeListener.onLetterChanged(false, "#");
				} else if (index > 0 && index < LETTERS.length) {
					letterChangeListener.onLetterChanged(false, LETTERS[index]);
				} else if (index >= LETTERS.length) {
					letterChangeListener.onLetterChanged(false, "Z");
				}
			}
			scheduleDismiss();
			invalidate();
			break;
		}

		// Returning true consumes every event, so the bar keeps receiving the moves and the
		// release of a gesture it started.
		return true;
	}

	@SuppressLint("DrawAllocation") @Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		/** 获取控件的宽高 */
		int width = getWidth();
		int height = getHeight();
		Paint barPaint = new Paint();
		barPaint.setStyle(Paint.Style.FILL);
		barPaint.setColor(Color.parseColor("#55a2a5a7"));
		barPaint.setAntiAlias(true);

		// The background fills the whole view with corners of 5 dp.
		canvas.drawRoundRect(new RectF(0, 0, width, height), 5 * density, 5 * density, barPaint);
		/** 获取每一个字母的高度 */
		int singleHeight = height / LETTERS.length;
		// 是否点击
		if (isTouching) {
			/** 循环字母表，逐个绘制 */
			for (int i = 0; i < LETTERS.length; i++) {
				paint.setColor(Color.parseColor("#a0a0a0"));
				paint.setTypeface(Typeface.DEFAULT);
				paint.setAntiAlias(true);
				// Text size is in pixels and is not scaled by density.
				paint.setTextSize(20);
				// 选中的状态
				if (i == selectedIndex) {
					// The selected slot gets a second color and fake bold; paint.reset() after
					// each letter stops these settings carrying over to the next letter.
					paint.setColor(Color.parseColor("#fd5a5d"));
					paint.setFakeBoldText(true);
				}
				// x坐标等于中间-字符串宽度的一半.
				float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;
				// Each baseline sits at the bottom of its slot, and the slot height is height /
				// LETTERS.length in whole pixels: with height 540 each slot is 20, so "A" (i = 1)
				// sits at y = 40 and "Z" at 540.
				float yPos = singleHeight * i + singleHeight;
				canvas.drawText(LETTERS[i], xPos, yPos, paint);
				paint.reset();// 重置画笔
			}
		} else {
			// 正常情况下，不点击字母
			for (int i = 0; i < LETTERS.length; i++) {
				paint.setColor(Color.parseColor("#a0a0a0"));
				paint.setTypeface(Typeface.DEFAULT);
				paint.setAntiAlias(true);
				paint.setTextSize(20);
				if (i == selectedIndex) {
					paint.setColor(Color.parseColor("#fd5a5d"));
					// 设置为粗体
					paint.setFakeBoldText(true);
				}
				float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;
				float yPos = singleHeight * i + singleHeight;
				canvas.drawText(LETTERS[i], xPos, yPos, paint);
				paint.reset();
			}
		}

	}

	/** 向外公开的方法 */
	public void setOnTouchLetterChangeListener(IndexBarListener letterChangeListener) {
		// Without a listener, touches change no selection and draw no highlight.
		this.letterChangeListener = letterChangeListener;
	}

	/** 接口 */
	public interface IndexBarListener {
		/**
		 * isTouchDown is true for the letter under ACTION_DOWN, the current touch flag for moves,
		 * and false for the letter reported on release.
		 */
		public void onLetterChanged(boolean isTouchDown, String letter);
	}

}

/*
 * Clips what ImageView draws to a circle or a rounded rectangle. onLayout records the view bounds
 * and the circle radius. draw then paints the shape in white into one offscreen layer and draws
 * the image into a second layer, whose paint keeps image pixels only where the layer below is
 * opaque. The RoundedView styleable attributes choose the shape and the corner radius.
 */
package com.bralafen.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bralafen.R;

public class CircularImageView extends ImageView {
	private final static boolean DEBUG = false;

	private final static int DEFAULT_RADIUS = 0;

	private final RectF rectF = new RectF();
	private final Paint imagePaint = new Paint();
	private final Paint maskPaint = new Paint();

	private float radius;
	private boolean isRect = false;
	private int rectRadius = DEFAULT_RADIUS;

	public CircularImageView(Context context) {
		this(context, null);
	}

	public CircularImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircularImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}

	private void initAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.RoundedView);
		isRect = a.getBoolean(R.styleable.RoundedView_isRect, false);
		// Read as a pixel size. With the default of 0, the rounded rectangle has square corners.
		rectRadius = a.getDimensionPixelSize(R.styleable.RoundedView_rectRadius, DEFAULT_RADIUS);
		a.recycle();

		imagePaint.setAntiAlias(true);
		// SRC_IN keeps the image only where the mask beneath it has been drawn, which is what cuts
		// the image to the shape.
		imagePaint.setXfermode(new PorterDuffXfermode(
				PorterDuff.Mode.SRC_IN));

		maskPaint.setAntiAlias(true);
		maskPaint.setColor(Color.WHITE);
	}

	public boolean getIsRect() {
		return isRect;
	}

	@Override
	public void draw(Canvas canvas) {
		// rectF is filled only in onLayout, so the layers cover the whole view once layout has
		// run.
		canvas.saveLayer(rectF, maskPaint, Canvas.ALL_SAVE_FLAG);

		if (isRect) {
			canvas.drawRoundRect(rectF, rectRadius, rectRadius, maskPaint);
		} else {
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius,
					maskPaint);
		}

		// Each restore pops one save: the first composites the image layer into the mask layer,
		// the second the mask layer onto the canvas.
		canvas.saveLayer(rectF, imagePaint, Canvas.ALL_SAVE_FLAG);

		super.draw(canvas);
		canvas.restore();
		canvas.restore();
	}

	public int getRectRadius() {
		return rectRadius;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		int width = getWidth();
		int height = getHeight();

		rectF.set(0, 0, width, height);

		// Half the shorter side, so the circle fits inside the view: a 200 by 100 view gives
		// radius 50, centered at (100, 50).
		radius = Math.min(width / 2f, height / 2f);
	}

	public void setIsRect(boolean isRect) {
		this.isRect = isRect;
	}

	public void setRectRadius(int rectRadius) {
		this.rectRadius = rectRadius;
	}
}

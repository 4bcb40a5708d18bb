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

/**
 * Image drawn clipped to a rounded rectangle filling the view, with corner radius from the
 * RounedView attribute.
 */
public class CircularImage extends ImageView {

	private final RectF bounds = new RectF();
	private float radius = 6;
	private final Paint maskPaint = new Paint();
	private final Paint shapePaint = new Paint();

	public CircularImage(Context context) {
		this(context, null);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		maskPaint.setAntiAlias(true);
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		shapePaint.setAntiAlias(true);
		shapePaint.setColor(Color.WHITE);

		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RounedView);
		// The attribute dimension comes in pixels; the default 6 is multiplied by density, e.g. 6
		// at density 3 gives 18 px; setRectRadius takes pixels as given and does not scale.
		float scale = getResources().getDisplayMetrics().density;
		radius = array.getDimension(R.styleable.RounedView_rectRadius, 6 * scale);
		array.recycle();
	}

	@Override
	public void draw(Canvas canvas) {
		// The outer layer holds the white rounded shape; the inner layer uses SRC_IN, so the image
		// keeps only pixels where the shape is drawn.
		canvas.saveLayer(bounds, shapePaint, Canvas.ALL_SAVE_FLAG);
		canvas.drawRoundRect(bounds, radius, radius, shapePaint);
		canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
		super.draw(canvas);
		// The first restore pops the inner layer, the second the outer one.
		canvas.restore();
		canvas.restore();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		int w = getWidth();
		int h = getHeight();
		// Bounds stay empty until first layout, so draw clips to nothing before then.
		bounds.set(0, 0, w, h);
	}

	public void setRectRadius(float radius) {
		this.radius = radius;
		invalidate();
	}
}

/*
 * Draws a TextView with rounded corners. It paints a white rounded rectangle into an offscreen
 * layer, then composites the normal text view content onto it with SRC_IN, so only pixels inside
 * the rounded shape remain. onLayout keeps the rectangle in step with the view size. The corner
 * radius comes from a dp attribute or from setRectRadius.
 */
package com.bralafen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bralafen.R;

public class RoundedRectangleTextView extends TextView {
    private final RectF rect = new RectF();
    /**
     * Corner radius in pixels. The 6 is only a starting value, since initAttributes overwrites it
     * with the density-scaled attribute value.
     */
    private float radius = 6.0F;
    private final Paint contentPaint = new Paint();
    private final Paint maskPaint = new Paint();

    public RoundedRectangleTextView(Context context) {
	this(context, null);
    }

    public RoundedRectangleTextView(Context context,
	    AttributeSet attrs) {
	super(context, attrs);
	initAttributes(context, attrs);
    }

    private void initAttributes(Context context,
	    AttributeSet attrs) {
	this.contentPaint.setAntiAlias(true);
	this.contentPaint.setXfermode(new PorterDuffXfermode(
		PorterDuff.Mode.SRC_IN));
	this.maskPaint.setAntiAlias(true);
	this.maskPaint.setColor(Color.WHITE);
	TypedArray typedArray = context
		.obtainStyledAttributes(attrs,
			R.styleable.circular_imageview);
	radius = typedArray.getFloat(R.styleable.circular_imageview_radiusDp,
		6.0F);
	// Converts dp to pixels: the default 6 dp at density 2.0 gives a radius of 12 px.
	this.radius *= getResources().getDisplayMetrics().density;
	typedArray.recycle();
    }

    // Draws a rounded-rect mask, then the content clipped to it via SRC_IN
    @Override
    public void draw(Canvas canvas) {
	// ALL_SAVE_FLAG saves all layer state. The inner layer is composited onto the mask when it
	// is restored, then the mask layer onto the canvas.
	canvas.saveLayer(this.rect, this.maskPaint, Canvas.ALL_SAVE_FLAG);
	canvas.drawRoundRect(this.rect, this.radius, this.radius,
		this.maskPaint);
	canvas.saveLayer(this.rect, this.contentPaint, Canvas.ALL_SAVE_FLAG);
	super.draw(canvas);
	canvas.restore();
	canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top,
	    int right, int bottom) {
	super.onLayout(changed, left, top, right, bottom);
	int width = getWidth();
	int height = getHeight();
	// Sets the mask and layer bounds used by draw to the view's current size in its own
	// coordinates.
	this.rect.set(0.0F, 0.0F, width, height);
    }

    public void setRectRadius(float radius) {
	// The value is taken as pixels, with no density scaling, unlike the attribute. invalidate
	// redraws the view with the new corners.
	this.radius = radius;
	invalidate();
    }

}

package com.bralafen.widgets;

import android.content.Context;
import android.content.res.Resources;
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

/**
 * TextView clipped to a rounded rectangle: a white round rect is drawn as the mask, then the text
 * layer is composited with SRC_IN.
 */
public class RoundedTextView extends TextView {

    private final RectF bounds;
    private float radius = 6f;
    private final Paint maskPaint;
    private final Paint backgroundPaint;

    public RoundedTextView(Context context) {
        this(context, null);
    }

    public RoundedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bounds = new RectF();
        maskPaint = new Paint();
        backgroundPaint = new Paint();
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        maskPaint.setAntiAlias(true);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(Color.WHITE);
        Resources resources = context.getResources();
        // Index 1 of RoundedView is read as the radius, already in pixels; the default is 6 dp.
        // For example, 6 at density 2 becomes 12.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedView);
        radius = a.getDimension(R.styleable.RoundedView_rectRadius, 6f * resources.getDisplayMetrics().density);
        a.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        // The outer layer isolates the mask. The inner layer, drawn with SRC_IN, keeps only text
        // pixels that lie inside the round rect. The first restore() composites the inner layer,
        // the second the outer one.
        canvas.saveLayer(bounds, backgroundPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(bounds, radius, radius, backgroundPaint);
        canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = getWidth();
        int h = getHeight();
        // Bounds are valid only after layout; before that, draw clips to an empty rectangle.
        bounds.set(0, 0, w, h);
    }

    /**
     * Takes pixels directly, without the density scaling that init applies to the default.
     */
    public void setRectRadius(float radius) {
        this.radius = radius;
        invalidate();
    }
}

/*
 * An ImageView that zooms and pans its picture through its own Matrix, which onDraw concatenates
 * into the canvas. Touches go first to a double-tap detector, then to a pinch detector, then to a
 * pan that follows the average of all pointers. Zoom changes run as ZoomAnimator steps posted
 * every 16 ms. Pan limits come from the size passed to setBaseSize, not from the drawable.
 * currentScale, the pivot and animating are shared with ZoomDoubleTapListener and
 * ZoomScaleListener.
 */
package com.bralafen.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class ZoomPhotoView extends ImageView implements View.OnTouchListener {

    /**
     * Set by ZoomDoubleTapListener and cleared when a ZoomAnimator settles.
     */
    boolean animating;
    /**
     * The zoom the listeners asked for, which may run ahead of getScale() while an animation is
     * under way.
     */
    float currentScale = 1;
    /**
     * Zoom centre; 0 counts as unset, and the first zoom replaces it with the view's centre, which
     * then stays.
     */
    float pivotX, pivotY;
    /**
     * Last averaged pointer position, the base for each move's delta.
     */
    float lastX, lastY;

    private int baseWidth, baseHeight;
    private int touchSlop;
    private boolean dragging;
    /**
     * When the pointer count changes, lastX and lastY are reset, so adding or lifting a finger
     * does not make the image jump by the shift of the average.
     */
    private int lastPointerCount;

    private final float[] matrixValues = new float[9];
    private final Matrix drawMatrix;
    private boolean allowVerticalScroll = true;
    private boolean allowHorizontalScroll = true;
    private final ScaleGestureDetector.OnScaleGestureListener scaleListener;
    private final ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    /**
     * Static, so every instance shares these limits.
     */
    public static float maxScale = 2;
    public static float midScale = 1.5f;


    private boolean exceedsTouchSlop(float deltaX, float deltaY) {
        // Straight-line distance: deltas of 3 and 4 give 5.
        return Math.sqrt((deltaX * deltaX) + (deltaY * deltaY)) >= touchSlop;
    }

    /**
     * Shifts the image back so no gap opens at an edge along each allowed axis. On a view 1000
     * high, content spanning 50..1800 moves by -50. When both vertical tests hold, the bottom one
     * runs last and wins.
     */
    private void constrainTranslation() {
        RectF r = getMatrixRectF();
        float w = getWidth();
        float h = getHeight();
        float deltaX = 0, deltaY = 0;
        if (r.top > 0 && allowVerticalScroll) {
            deltaY = -r.top;
        }
        if (r.bottom < h && allowVerticalScroll) {
            deltaY = h - r.bottom;
        }
        if (r.left > 0 && allowHorizontalScroll) {
            deltaX = -r.left;
        }
        if (r.right < w && allowHorizontalScroll) {
            deltaX = w - r.right;
        }
        drawMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * Maps the base-size content through the current matrix to get its on-screen rectangle.
     */
    private RectF getMatrixRectF() {
        final RectF r = new RectF();
        r.set(0, 0, baseWidth, baseHeight);
        drawMatrix.mapRect(r);
        return r;
    }

    public void reset() {
        drawMatrix.reset();
        currentScale = 1;
        invalidate();
    }

    public void setBaseSize(int baseWidth, int baseHeight) {
        this.baseHeight = baseHeight;
        this.baseWidth = baseWidth;
    }

    /**
     * Only uniform postScale and postTranslate are applied to this matrix, so the X scale entry
     * equals the zoom.
     */
    public final float getScale() {
        drawMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    public ZoomPhotoView(Context context) {
        this(context, null);
    }

    public ZoomPhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        drawMatrix = new Matrix();
        scaleListener = new ZoomScaleListener(this);
        scaleDetector = new ScaleGestureDetector(getContext(), scaleListener);
        gestureDetector = new GestureDetector(context, new ZoomDoubleTapListener(this));
        // The view is its own touch listener, and onTouch always returns true, so ImageView's
        // onTouchEvent does not get these events.
        setOnTouchListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        // Restoring to the saved count keeps the zoom matrix out of any later drawing on this
        // canvas.
        final int save = canvas.save();
        canvas.concat(drawMatrix);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public boolean onTouch(View v, MotionEvent rawEvent) {
        NBSEventTrace.onTouchEvent(v, rawEvent);
        // A double tap consumes the event, so the pinch and pan below do not see it.
        if (gestureDetector.onTouchEvent(rawEvent)) {
            return true;
        }
        scaleDetector.onTouchEvent(rawEvent);
        // The pan follows the midpoint of all fingers: two at x 100 and 300 give 200.
        int pointerCount = rawEvent.getPointerCount();
        float x = 0, y = 0;
        for (int i = 0; i < pointerCount; ++i) {
            x += rawEvent.getX(i);
            y += rawEvent.getY(i);
        }
        x /= pointerCount;
        y /= pointerCount;
        if (pointerCount != lastPointerCount) {
            lastX = x;
            lastY = y;
            dragging = false;
        }
        lastPointerCount = pointerCount;
        RectF rect = getMatrixRectF();
        switch (rawEvent.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // While the content is larger than the view, parents are told not to intercept, so
                // the pan reaches this view.
                if (rect.width() > getWidth() || rect.height() > getHeight()) { // 目前处于放大状态,那么父容器需要忽略拦截消息
                    getParent().requestDisallowInterceptTouchEvent(true);
                }

                // 计算手势滑动距离
                float deltaX = x - lastX;
                float deltaY = y - lastY;
                if (!dragging) {
                    // 判断滑动距离，以确定是否达到滑动阀值
                    dragging = exceedsTouchSlop(deltaX, deltaY);
                }
                if (dragging && getDrawable() != null) { // 达到滑动阀值
                    allowVerticalScroll = allowHorizontalScroll = true;
                    // An axis on which the content is smaller than the view is left out of the
                    // edge clamp.
                    if (rect.width() < getWidth()) {
                        allowHorizontalScroll = false;
                    }
                    if (rect.height() < getHeight()) {
                        allowVerticalScroll = false;
                    }
                    // 移动相关操作
                    drawMatrix.postTranslate(deltaX, deltaY);
                    constrainTranslation();
                    // 重新绘制
                    invalidate();
                }
                // Updated on every move, so until dragging starts, each event is compared with the
                // previous one rather than with the touch-down point.
                lastX = x;
                lastY = y;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Zeroing forces the next gesture's first event through the reset of lastX and
                // lastY.
                lastPointerCount = 0;
                break;

            case MotionEvent.ACTION_DOWN:
                if (rect.width() > getWidth() || rect.height() > getHeight()) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }

        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When events do arrive here, the pinch detector gets them first and ImageView handles the
        // rest.
        return scaleDetector.onTouchEvent(event) || super.onTouchEvent(event);

    }

    /**
     * 缩放动画
     */
    class ZoomAnimator implements Runnable {

        private float targetScale; // 目标缩放比例
        private float stepScale; // 缩放因子
        static final float ZOOM_IN_FACTOR = 1.07f; // 放大因子
        static final float ZOOM_OUT_FACTOR = 0.93f;

        /**
         * 保存一个目标比例值,以及根据当前比例于目标比例的缩放方向
         *
         * @param targetScale 目标比例
         */
        public ZoomAnimator(float targetScale) {
            this.targetScale = targetScale;
            // The direction comes from the matrix's real scale, and each frame multiplies by 1.07
            // or 0.93.
            if (getScale() < this.targetScale) { // 放大
                stepScale = ZOOM_IN_FACTOR;
            } else {
                stepScale = ZOOM_OUT_FACTOR;
            }

            // Falls back to the view centre only while the pivot is still unset.
            if (pivotX == 0) {
                pivotX = getWidth() / 2;
            }

            if (pivotY == 0) {
                pivotY = getHeight() / 2;
            }
        }

        @Override
        public void run() {
            drawMatrix.postScale(stepScale, stepScale, pivotX, pivotY);
            invalidate();
            // Keeps currentScale within 1..maxScale whatever the matrix holds.
            currentScale = getScale() > maxScale ? maxScale :
                    (getScale() < 1 ? 1 : getScale());

            // Going from 1 to 1.5 takes six frames, giving 1.07, 1.145, 1.225, 1.311, 1.403 and
            // then 1.5007, which stops the loop about 96 ms in.
            if ((stepScale > 1 && currentScale < targetScale)
                    || (stepScale < 1 && targetScale < currentScale)) {
                postDelayed(this, 16);
            } else {
                // Corrects any overshoot of the matrix itself. A scale of 1.5007 with target 1.5
                // gives a delta of about 0.9995.
                float deltaScale = targetScale / getScale();
                drawMatrix.postScale(deltaScale, deltaScale, pivotX, pivotY);
                invalidate();
                animating = false;
            }
        }
    }

}

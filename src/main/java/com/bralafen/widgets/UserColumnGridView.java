/*
 * Lets the user reorder a grid of columns by dragging. Each touch-down installs a long-click
 * listener that holds a copy of that down event. Once a drag is under way (dragImageView shown and
 * dragPosition valid), onTouchEvent takes every event: it moves a floating bitmap in a
 * window-manager overlay using raw screen coordinates and, through onMove, animates the cell under
 * the finger into the dragged cell's place. Release or cancel removes the overlay, clears
 * dragPosition and refreshes the adapter. Position 0 and invalid positions are never drag targets,
 * and the moving flag blocks a new animation while one is pending.
 */
package com.bralafen.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;

/**
 * The grid of the user's own columns. A long press lifts an item (UserColumnLongClickListener);
 * while it is dragged, the item under the finger moves aside (UserColumnAnimationListener moves
 * the column in the adapter). The first column never moves.
 */
public class UserColumnGridView extends MoreColumnGridView {

    int startPosition;
    /**
     * INVALID_POSITION means no drag is in progress; onTouchEvent only takes events when this
     * holds a real position and the overlay exists.
     */
    int dragPosition = AdapterView.INVALID_POSITION;
    int dropPosition;
    int downX;
    int downY;
    int dragPointX;
    int dragPointY;
    int dragOffsetX;
    int dragOffsetY;
    int itemWidth;
    int itemHeight;
    boolean moving = false;
    String lastAnimationId;
    Vibrator vibrator;
    DragListener dragListener;

    /**
     * Set by enterDragState and cleared only by exitDragState; apart from isEditing, nothing in
     * this class reads it.
     */
    private boolean editing = false;
    private ImageView dragImageView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;

    public interface DragListener {
        void onDragStart(int position);

        void onItemMove(int from, int to);
    }

    public UserColumnGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    boolean isDraggable(int position) {
        // One test rejects both position 0 and pointToPosition's INVALID_POSITION (-1), since both
        // fail position > 0.
        return position > 0 && position < getCount();
    }

    /**
     * After a long press the grid stays in edit state (a tap removes a column) until it is reset.
     */
    void enterDragState() {
        editing = true;
    }

    public boolean isEditing() {
        return editing;
    }

    public void exitDragState() {
        editing = false;
    }

    void startDrag(Bitmap bitmap, int rawX, int rawY) {
        // Any earlier overlay is removed first, so at most one floating image is ever attached to
        // the window manager.
        stopDrag();
        windowParams = new WindowManager.LayoutParams();
        windowParams.gravity = Gravity.TOP | Gravity.LEFT;
        // The image's top-left corner sits dragPointX/dragPointY up and to the left of the raw
        // touch point; e.g. rawX 500 with dragPointX 60 places it at x 440. onDrag repeats this
        // arithmetic on every move.
        windowParams.x = rawX - dragPointX;
        windowParams.y = rawY - dragPointY;
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Not focusable and not touchable, so the overlay never takes the move events the grid
        // needs to keep dragging.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        windowParams.format = PixelFormat.TRANSLUCENT;
        dragImageView = new ImageView(getContext());
        dragImageView.setImageBitmap(bitmap);
        windowManager.addView(dragImageView, windowParams);
    }

    private void stopDrag() {
        if (dragImageView != null) {
            windowManager.removeView(dragImageView);
            dragImageView = null;
        }
    }

    private void onDrag(int rawX, int rawY) {
        windowParams.x = rawX - dragPointX;
        windowParams.y = rawY - dragPointY;
        windowManager.updateViewLayout(dragImageView, windowParams);
    }

    /**
     * Moves the item under the finger into the dragged item's old place; the adapter follows when
     * the animation ends.
     */
    private void onMove(int x, int y) {
        int position = pointToPosition(x, y);
        // Skips the move while an animation is pending, while the finger is still over the dragged
        // cell, and over cell 0 or a gap between cells.
        if (moving || position == dragPosition || !isDraggable(position)) {
            return;
        }
        dropPosition = position;
        // getChildAt takes an index among the visible children, so adapter positions are shifted
        // by the first visible position; a cell scrolled off screen yields null and the move is
        // skipped.
        View target = getChildAt(position - getFirstVisiblePosition());
        View from = getChildAt(dragPosition - getFirstVisiblePosition());
        if (target == null || from == null) {
            return;
        }
        // Translating by the difference of the left and top edges slides the target exactly onto
        // the dragged cell's slot. fillAfter keeps it there after the 200 ms run until the adapter
        // is refreshed.
        Animation animation = new TranslateAnimation(0, from.getLeft() - target.getLeft(), 0, from.getTop() - target.getTop());
        animation.setDuration(200);
        animation.setFillAfter(true);
        // Object.toString identifies this animation instance, and the result is stored on the grid
        // that the listener is handed.
        lastAnimationId = animation.toString();
        animation.setAnimationListener(new UserColumnAnimationListener(this));
        target.startAnimation(animation);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) ev.getX();
            downY = (int) ev.getY();
            // MotionEvent.obtain copies the event because the framework recycles the original
            // after dispatch; the long-click listener is replaced on every down.
            setOnItemLongClickListener(new UserColumnLongClickListener(this, MotionEvent.obtain(ev)));
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragImageView != null && dragPosition != AdapterView.INVALID_POSITION) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // The overlay follows raw screen coordinates, while pointToPosition needs
                    // coordinates local to the grid, hence the two different pairs.
                    onDrag((int) ev.getRawX(), (int) ev.getRawY());
                    onMove((int) ev.getX(), (int) ev.getY());
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    stopDrag();
                    // Clearing dragPosition sends later events back to the normal handling in
                    // super.
                    dragPosition = AdapterView.INVALID_POSITION;
                    requestDisallowInterceptTouchEvent(false);
                    ((android.widget.BaseAdapter) getAdapter()).notifyDataSetChanged();
                    break;
                default:
                    break;
            }
            // During a drag every event is consumed without calling super, so the grid neither
            // scrolls nor fires clicks meanwhile.
            return true;
        }
        return super.onTouchEvent(ev);
    }
}

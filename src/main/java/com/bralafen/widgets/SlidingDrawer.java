package com.bralafen.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A drawer that slides down from the top over the content below it. Its children are the drawer
 * panel; it is closed (gone) until open() is called.
 */
public class SlidingDrawer extends FrameLayout {

    /**
     * In milliseconds, and only for the slide-in; closing is immediate.
     */
    private static final int ANIMATION_DURATION = 250;

    private boolean opened = false;
    private DrawerCallback callback;

    /**
     * onDrawerScrolled(opening) is called when the drawer starts to move, onDrawerClosed when it
     * starts to close, and onDrawerSettled once it has settled, open or closed (isOpened() tells
     * which); updateMenuEnabled follows every change.
     */
    public interface DrawerCallback {
        void onDrawerSettled();

        void onDrawerClosed();

        void onDrawerScrolled(boolean opening);

        void updateMenuEnabled();
    }

    public SlidingDrawer(Context context) {
        super(context);
        // Starts closed: GONE takes no layout space and is not drawn.
        setVisibility(GONE);
    }

    public SlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void setDrawerCallback(DrawerCallback callback) {
        this.callback = callback;
    }

    public boolean isOpened() {
        return opened;
    }

    public void open() {
        // Repeated calls are ignored, so the callbacks fire once per change.
        if (opened) {
            return;
        }
        opened = true;
        if (callback != null) {
            callback.onDrawerScrolled(true);
        }
        setVisibility(VISIBLE);
        // Starts one full height above, e.g. -300 for a 300 px panel, and slides to 0. Before the
        // first layout the height is 0, so the panel simply appears.
        setTranslationY(-getHeight());
        animate().translationY(0).setDuration(ANIMATION_DURATION).start();
        // Settled is reported at once, before the slide-in has finished.
        settle();
    }

    public void close() {
        if (!opened) {
            return;
        }
        opened = false;
        if (callback != null) {
            callback.onDrawerScrolled(false);
            callback.onDrawerClosed();
        }
        // Cancels a slide-in still running so it cannot move the hidden panel.
        animate().cancel();
        setTranslationY(0);
        setVisibility(GONE);
        settle();
    }

    public void toggle() {
        if (opened) {
            close();
        } else {
            open();
        }
    }

    private void settle() {
        if (callback != null) {
            callback.onDrawerSettled();
            callback.updateMenuEnabled();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The open panel takes every touch, so nothing below it is reached.
        super.onTouchEvent(event);
        return true;
    }
}

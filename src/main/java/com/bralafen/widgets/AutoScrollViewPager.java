/*
 * A Handler holding a weak reference drives the paging: each MSG_SCROLL message moves one page
 * forward and schedules the next one an interval later. Every reschedule first removes any queued
 * message, so at most one is pending. startAutoScroll turns the loop on; touches, detach and
 * attach cancel or reschedule the pending message.
 */
package com.bralafen.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.lang.ref.WeakReference;

/**
 * ViewPager that moves on to the next page by itself every interval, wrapping from the last page
 * to the first. A touch pauses the scrolling until the finger is lifted.
 */
public class AutoScrollViewPager extends ViewPager {

    private static final int MSG_SCROLL = 0;

    /**
     * Milliseconds between page moves.
     */
    private long interval = 3000;
    /**
     * Off until startAutoScroll is called; while false, sendScrollMessage only clears the queue.
     */
    private boolean autoScroll = false;
    private final ScrollHandler handler = new ScrollHandler(this);

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Static and holding a weak reference, so queued messages do not keep the pager alive; once
     * the pager is collected, the loop ends.
     */
    private static class ScrollHandler extends Handler {
        private final WeakReference<AutoScrollViewPager> pagerRef;

        ScrollHandler(AutoScrollViewPager pager) {
            pagerRef = new WeakReference<>(pager);
        }

        @Override
        public void handleMessage(Message msg) {
            AutoScrollViewPager pager = pagerRef.get();
            if (pager != null && msg.what == MSG_SCROLL) {
                pager.scrollOnce();
                pager.sendScrollMessage();
            }
        }
    }

    private void sendScrollMessage() {
        // Removing first keeps at most one pending scroll, so repeated calls restart the countdown
        // instead of stacking messages.
        handler.removeMessages(MSG_SCROLL);
        if (autoScroll) {
            handler.sendEmptyMessageDelayed(MSG_SCROLL, interval);
        }
    }

    private void scrollOnce() {
        // With no adapter or a single page there is nothing to move to, but handleMessage still
        // schedules the next tick.
        if (getAdapter() == null || getAdapter().getCount() <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        // Wraps to the first page: with 3 pages, moving on from item 2 gives 3, which is >= 3, so
        // item 0 is shown.
        setCurrentItem(next >= getAdapter().getCount() ? 0 : next, true);
    }

    public void startAutoScroll() {
        autoScroll = true;
        sendScrollMessage();
    }

    /**
     * The new interval applies from the next page change on.
     */
    public void setInterval(long interval) {
        this.interval = interval;
        // Reschedules at once, so the wait already under way is replaced by a full new interval.
        sendScrollMessage();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (autoScroll) {
            // A press cancels the pending move so the page does not change under the finger;
            // lifting or cancelling starts a fresh full interval.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                handler.removeMessages(MSG_SCROLL);
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                sendScrollMessage();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending move while the view is off screen; attaching schedules again if
        // autoScroll is still on.
        handler.removeMessages(MSG_SCROLL);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        sendScrollMessage();
    }
}

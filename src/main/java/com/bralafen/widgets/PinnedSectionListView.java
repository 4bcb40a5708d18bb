/*
 * Draws a copy of a section row over the top of the list. pinSection builds, measures and lays out
 * a detached row view from the adapter for a section position, and computes how far the next
 * visible section pushes it up. dispatchDraw then paints that copy over the children at the top
 * padding. findSectionPosition finds the section row at or above a position, clearPinnedSection
 * drops the copy, and refreshPinnedSection clears it and replays the internal scroll listener for
 * the current rows. setOnScrollListener keeps the internal listener installed and stores any other
 * listener as the delegate.
 */
package com.bralafen.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the section row above the first visible row pinned to its top; the next
 * section pushes it up. The adapter tells sections apart by view type.
 */
public class PinnedSectionListView extends ListView {

    /**
     * Implemented by the list adapter, or by the adapter inside a HeaderViewListAdapter, to mark
     * which view types are sections.
     */
    public interface SectionAdapter {
        /** Whether rows of this view type are sections. */
        boolean isSection(int viewType);
    }

    /**
     * The caller's listener; only the internal scrollListener is registered with ListView.
     */
    OnScrollListener delegateScrollListener;
    private final OnScrollListener scrollListener = new PinnedSectionScrollListener(this);
    private final DataSetObserver dataSetObserver = new PinnedSectionDataObserver(this);
    private final Paint shadowPaint = new Paint();
    private boolean shadowVisible = true;
    /**
     * Detached copy of the pinned section row, drawn by hand in dispatchDraw; null when nothing is
     * pinned.
     */
    private View pinnedView;
    /**
     * Adapter position of pinnedView, or -1 when none, so the view is reused while the same
     * section stays pinned.
     */
    private int pinnedPosition = -1;
    /**
     * Zero or negative offset in pixels by which the pinned view is drawn above the top padding.
     */
    private int translateY;

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Calls super directly, bypassing the override below, which would otherwise route the
        // listener.
        super.setOnScrollListener(scrollListener);
        shadowPaint.setColor(Color.parseColor("#33000000"));
    }

    static boolean isPinnedViewType(ListAdapter adapter, int viewType) {
        // Header and footer rows wrap the real adapter, so the wrapped adapter is asked. An
        // adapter that is not a SectionAdapter has no sections.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof SectionAdapter && ((SectionAdapter) adapter).isSection(viewType);
    }

    public void setShadowVisible(boolean visible) {
        shadowVisible = visible;
        invalidate();
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        if (listener == scrollListener) {
            super.setOnScrollListener(listener);
        } else {
            delegateScrollListener = listener;
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Moves the data observer from the old adapter to the new one, so only the current
        // adapter's changes reach it.
        if (getAdapter() != null) {
            getAdapter().unregisterDataSetObserver(dataSetObserver);
        }
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        // The pinned view came from the old adapter, so it is dropped before the swap.
        clearPinnedSection();
        super.setAdapter(adapter);
    }

    int findSectionPosition(int position) {
        ListAdapter adapter = getAdapter();
        // Walks back from position, capped at the last item, to the nearest section row. Example:
        // with sections at 0 and 5, position 7 gives 5. No earlier section gives -1, and an empty
        // adapter starts at -1 and also returns -1.
        for (int i = Math.min(position, adapter.getCount() - 1); i >= 0; i--) {
            if (isPinnedViewType(adapter, adapter.getItemViewType(i))) {
                return i;
            }
        }
        return -1;
    }

    void pinSection(int sectionPosition, int firstVisibleItem, int visibleItemCount) {
        // A new view is built only when the pinned section changes, so scrolling within one
        // section reuses it.
        if (pinnedView == null || pinnedPosition != sectionPosition) {
            // A null convertView makes the adapter create a fresh view that is not one of the
            // list's children.
            pinnedView = getAdapter().getView(sectionPosition, null, this);
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            // Measured at the exact content width with an unbounded height, then laid out at the
            // origin, because the view is never added to the hierarchy and dispatchDraw positions
            // it.
            pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
            pinnedPosition = sectionPosition;
        }
        // The next visible section pushes the pinned one up.
        translateY = 0;
        int bottom = getPaddingTop() + pinnedView.getHeight();
        // Skips the first visible row and stops at the first later section. Example: pinned height
        // 40, top padding 0, next section top at 25 gives translateY = 25 - 40 = -15, so the copy
        // is drawn 15px higher and meets the next section. A section lower than bottom leaves
        // translateY at 0.
        for (int i = 1; i < visibleItemCount; i++) {
            int position = firstVisibleItem + i;
            if (position < getAdapter().getCount()
                    && isPinnedViewType(getAdapter(), getAdapter().getItemViewType(position))) {
                View next = getChildAt(i);
                if (next != null && next.getTop() < bottom) {
                    translateY = next.getTop() - bottom;
                }
                break;
            }
        }
        invalidate();
    }

    void clearPinnedSection() {
        pinnedView = null;
        pinnedPosition = -1;
        invalidate();
    }

    void refreshPinnedSection() {
        clearPinnedSection();
        // Replays a scroll event for the current rows so the pin is rebuilt without waiting for
        // user scrolling; skipped when there is no adapter or no laid-out child.
        if (getAdapter() != null && getChildCount() > 0) {
            scrollListener.onScroll(this, getFirstVisiblePosition(), getChildCount(),
                    getAdapter().getCount());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted to the view's queue so the task runs after the size change has been handled; the
        // pinned view was measured against the old width.
        post(new PinnedSectionRefreshTask(this));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the pinned copy and its shadow paint over the rows beneath.
        super.dispatchDraw(canvas);
        if (pinnedView != null) {
            canvas.save();
            // Uses the same left and top padding as the rows, shifted up by translateY while being
            // pushed.
            canvas.translate(getPaddingLeft(), getPaddingTop() + translateY);
            pinnedView.draw(canvas);
            if (shadowVisible) {
                // A 2px strip just below the pinned view serves as its shadow.
                canvas.drawRect(0, pinnedView.getHeight(), pinnedView.getWidth(),
                        pinnedView.getHeight() + 2, shadowPaint);
            }
            canvas.restore();
        }
    }
}

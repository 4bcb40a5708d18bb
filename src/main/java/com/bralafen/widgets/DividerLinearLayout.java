/*
 * Draws dividers between the visible children of a LinearLayout and reserves room for them by
 * widening child margins. The constructor reads the divider, showDividers and dividerPadding from
 * a style. measureChildWithMargins adds the divider's size to the leading margin of each child
 * that hasDividerBeforeChild allows. onDraw then paints the divider into that gap, measured from
 * the child's edges. Only the middle bit of showDividers is tested, so no divider goes before the
 * first visible child.
 */
package com.bralafen.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Map;
import java.util.WeakHashMap;

class DividerLinearLayout extends LinearLayout {

    private static final int SHOW_NONE = 0;
    private static final int SHOW_BEGINNING = 1;
    /**
     * showDividers is a bit set; hasDividerBeforeChild tests only this bit, value 2.
     */
    private static final int SHOW_MIDDLE = 2;

    /**
     * The constructor reads these by index: 0 is the drawable, 1 is showDividers and 2 is
     * dividerPadding, so the order must stay.
     */
    private static final int[] DIVIDER_ATTRS = {
            android.R.attr.divider,
            android.R.attr.showDividers,
            android.R.attr.dividerPadding
    };

    /**
     * Both are the drawable's intrinsic size, or 0 with no drawable. The height is used when the
     * orientation is vertical and the width when it is horizontal.
     */
    private int dividerHeight;
    private int dividerWidth;
    private Drawable divider;
    private int showDividers;
    private int dividerPadding;
    // Margins each child had before the first measure here, to which the divider room is added.
    private final Map<View, Rect> layoutMargins = new WeakHashMap<View, Rect>();

    public DividerLinearLayout(Context context, int styleId) {
        super(context);

        // Values come only from the styleId style, since no XML attribute set is passed.
        final TypedArray a = context.obtainStyledAttributes(null, DIVIDER_ATTRS, styleId, 0);

        setDividerDrawable(a.getDrawable(0));
        this.dividerPadding = a.getDimensionPixelSize(2, 0);
        // A missing value gives 0, which has no middle bit, so no divider is drawn or reserved.
        this.showDividers = a.getInteger(1, 0);

        a.recycle();
    }

    private void drawHorizontalDividers(Canvas canvas) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);

            if (child != null && child.getVisibility() != GONE) {
                if (hasDividerBeforeChild(i)) {
                    final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                    // Subtracting the widened top margin reaches the top of the reserved gap. With
                    // an original margin of 4 and a divider of 2, topMargin is 6, so a child at
                    // top 100 gets its divider at 94..96, followed by the original 4 px.
                    final int top = child.getTop() - lp.topMargin;
                    drawHorizontalDivider(canvas, top);
                }
            }
        }

        if (hasDividerBeforeChild(count)) {
            final View child = getChildAt(count - 1);
            int bottom = 0;
            if (child == null) {
                bottom = getHeight() - getPaddingBottom() - dividerHeight;
            } else {
                bottom = child.getBottom();
            }
            drawHorizontalDivider(canvas, bottom);
        }
    }

    private void drawHorizontalDivider(Canvas canvas, int top) {
        divider.setBounds(getPaddingLeft() + dividerPadding, top,
                getWidth() - getPaddingRight() - dividerPadding, top + dividerHeight);
        divider.draw(canvas);
    }

    private boolean hasDividerBeforeChild(int childIndex) {
        // Index 0 and the index equal to the child count never get a divider, and with the middle
        // bit off no index does.
        if (childIndex == 0 || childIndex == getChildCount() || (showDividers & SHOW_MIDDLE) == 0) {
            return false;
        }
        boolean hasVisibleViewBefore = false;
        // The divider is due only if some earlier child is not GONE. For children A (GONE), B and
        // C, B gets none because only A precedes it, while C gets one because B is visible.
        for (int i = childIndex - 1; i >= 0; i--) {
            if (getChildAt(i).getVisibility() != GONE) {
                hasVisibleViewBefore = true;
                break;
            }
        }
        return hasVisibleViewBefore;
    }

    private void drawVerticalDividers(Canvas canvas) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);

            if (child != null && child.getVisibility() != GONE) {
                if (hasDividerBeforeChild(i)) {
                    final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                    final int left = child.getLeft() - lp.leftMargin;
                    drawVerticalDivider(canvas, left);
                }
            }
        }

        if (hasDividerBeforeChild(count)) {
            final View child = getChildAt(count - 1);
            int right = 0;
            if (child == null) {
                right = getWidth() - getPaddingRight() - dividerWidth;
            } else {
                right = child.getRight();
            }
            drawVerticalDivider(canvas, right);
        }
    }

    private void drawVerticalDivider(Canvas canvas, int left) {
        divider.setBounds(left, getPaddingTop() + dividerPadding,
                left + dividerWidth, getHeight() - getPaddingBottom() - dividerPadding);
        divider.draw(canvas);
    }

    /**
     * Reserves room by adding the divider size to the margin set in the layout on the divider side.
     * Every pass starts again from that margin, so room is dropped when no divider is due.
     */
    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {

        final int index = indexOfChild(child);

        final int orientation = getOrientation();
        final LayoutParams params = (LayoutParams) child.getLayoutParams();
        // The margins a child had at its first measure here are kept, and every pass restores them
        // before adding divider room, so the room is never added twice. Weak keys let removed
        // children drop out. A margin set on the child after its first measure is overwritten by
        // the stored one.
        Rect margins = layoutMargins.get(child);
        if (margins == null) {
            margins = new Rect(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin);
            layoutMargins.put(child, margins);
        }
        params.setMargins(margins.left, margins.top, margins.right, margins.bottom);

        // For example, a vertical layout with a divider 2 px high and a stored top margin of 4
        // measures the child with topMargin 6.
        if (hasDividerBeforeChild(index)) {
            if (orientation == VERTICAL) {
                params.topMargin += dividerHeight;
            } else {
                params.leftMargin += dividerWidth;
            }
        }

        final int count = getChildCount();
        if (index == count - 1) {
            if (hasDividerBeforeChild(count)) {
                if (orientation == VERTICAL) {
                    params.bottomMargin += dividerHeight;
                } else {
                    params.rightMargin += dividerWidth;
                }
            }
        }
        // LinearLayout measures and lays out the child with these widened margins, which shifts it
        // past the divider.
        super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed,
                parentHeightMeasureSpec, heightUsed);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no drawable there is nothing to paint; setWillNotDraw also skips onDraw in that
        // case.
        if (divider != null) {
            if (getOrientation() == VERTICAL) {
                drawHorizontalDividers(canvas);
            } else {
                drawVerticalDividers(canvas);
            }
        }
        super.onDraw(canvas);
    }

    @Override
    public void setDividerDrawable(Drawable drawable) {
        // Setting the same drawable again returns early and causes no new layout.
        if (drawable == divider) {
            return;
        }
        divider = drawable;
        if (drawable != null) {
            dividerWidth = drawable.getIntrinsicWidth();
            dividerHeight = drawable.getIntrinsicHeight();
        } else {
            dividerWidth = 0;
            dividerHeight = 0;
        }
        // requestLayout makes the next measure recompute margins for the new divider size, or drop
        // them when it is null.
        setWillNotDraw(drawable == null);
        requestLayout();
    }

}

/*
 * Builds one TextView tab per adapter page inside a horizontal LinearLayout and keeps the tabs in
 * step with a bound ViewPager. setViewPager makes this view the pager's page-change listener.
 * onPageSelected then recolours the tabs and centres the selected one, while the other page events
 * go straight to the listener set here. A tab click sets the pager's item, which comes back
 * through onPageSelected. A pager must be bound first: setCurrentItem throws until one is, and
 * notifyDataSetChanged reads its adapter.
 */
package com.bralafen.widgets;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs titled from the pager adapter's page titles. Tapping a tab selects its page, and
 * the selected tab is scrolled into view.
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {

    private static final int COLOR_SELECTED = 0xFFE53935;
    private static final int COLOR_NORMAL = Color.DKGRAY;

    /**
     * Sole child of the scroll view; tab i is child i and carries i as its tag.
     */
    private final LinearLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Receives the pager's events through this indicator, because the indicator occupies the
     * pager's listener slot.
     */
    private ViewPager.OnPageChangeListener listener;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        // WRAP_CONTENT width lets the row grow past the screen so the scroll view can scroll it.
        addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private final OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag set in notifyDataSetChanged is the page index.
            int index = (Integer) view.getTag();
            if (viewPager != null) {
                // Tab colours follow once the pager reports the selection through onPageSelected.
                viewPager.setCurrentItem(index);
            }
        }
    };

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Binding the same pager again does nothing and keeps the existing tabs.
        if (viewPager == view) {
            return;
        }
        // Tabs are built from the adapter immediately, so a pager without one is refused.
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = view;
        // Replaces any listener set directly on the pager; callers use this indicator's
        // setOnPageChangeListener to keep receiving events.
        view.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void notifyPageChanged(ViewPager view, int position) {
        // Binds the pager, or keeps it if already bound, then selects position in both the pager
        // and the tabs.
        setViewPager(view);
        setCurrentItem(position);
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebuilds every tab, so the titles and count follow the adapter's current state.
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // 12dp converted to pixels for this screen's density, for example 24px at density 2.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            // A null page title shows as an empty tab that still takes clicks.
            tab.setText(title == null ? "" : title);
            tab.setTag(i);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(tabClickListener);
            tabLayout.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Clamps the pager's item to the last tab: current 5 with 3 pages gives min(5, 2) = 2. An
        // empty adapter gives max(-1, 0) = 0, and no tab exists to mark.
        setCurrentItem(Math.min(viewPager.getCurrentItem(), Math.max(adapter.getCount() - 1, 0)));
        requestLayout();
    }

    @Override
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        // Also moves the pager, so a direct call keeps the pager and the tabs in agreement.
        viewPager.setCurrentItem(item);
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            // Only the tab at item gets the selected state and colour; an item outside the tab
            // range leaves every tab unselected.
            boolean selected = i == item;
            tab.setSelected(selected);
            tab.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        }
        scrollToTab(item);
    }

    private void scrollToTab(final int position) {
        final View tab = tabLayout.getChildAt(position);
        if (tab == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                // Posted so tab positions are read after layout. The target centres the tab: left
                // 500, width 100 and view width 400 give 500 - 150 = 350.
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        });
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Tabs are updated before forwarding, so the outside listener already sees the new page
        // marked.
        setCurrentItem(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }
}

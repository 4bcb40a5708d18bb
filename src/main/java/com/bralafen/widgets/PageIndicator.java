package com.bralafen.widgets;

import android.support.v4.view.ViewPager;

/**
 * A PageIndicator shows a visual indicator of the pages of a ViewPager.
 *
 * @see android.support.v4.view.ViewPager
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * Set a {@link android.support.v4.view.ViewPager.OnPageChangeListener}.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * bind the indicator with the ViewPager.
     */
    public void setViewPager(ViewPager view);

    /**
     * Set the current page.
     *
     * @param item The new current page
     */
    public void setCurrentItem(int item);

    /**
     * @param view     the ViewPager
     * @param position the position
     */
    void notifyPageChanged(ViewPager view, int position);

    /**
     * Interface members are implicitly public, so this and notifyPageChanged are public despite
     * having no modifier.
     */
    void notifyDataSetChanged();
}

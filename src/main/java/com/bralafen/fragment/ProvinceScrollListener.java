/*
 * Hides the province index bar once the list starts moving.
 */
package com.bralafen.fragment;

import android.widget.AbsListView;

class ProvinceScrollListener implements AbsListView.OnScrollListener {

    final SelectProvinceFragment fragment;

    ProvinceScrollListener(SelectProvinceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any state other than idle, whether a touch scroll or a fling, schedules the index bar to
        // dismiss; coming back to idle does nothing.
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            fragment.indexBar.scheduleDismiss();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }
}

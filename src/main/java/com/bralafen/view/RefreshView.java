/*
 * Refreshing list screen: shows a refresh-count tip and sets up gestures.
 */
package com.bralafen.view;

public interface RefreshView extends MessageView {
    void showRefreshTip(int refreshCnt);
    void initGestureDetector();
}

package com.bralafen.view;

/**
 * Favorites screen; showFavoriteTip takes a visibility int, not a boolean.
 */
public interface FavoriteView extends MessageView {
    void showFavoriteCount(int favCnt);
    void showFavoriteTip(final int isVisible);
    void initGestureDetector();
}

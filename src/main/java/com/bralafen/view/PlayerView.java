/*
 * Player screen: night and close control states, plus play-state icon and visibility.
 */
package com.bralafen.view;

public interface PlayerView extends MessageView {
    void updateControls(boolean isNight, boolean isClose);
    void updatePlayState(int resId, boolean isVisible);
}

package com.bralafen.view;

/**
 * Splash screen needs only messaging plus gesture setup.
 */
public interface SplashView extends MessageView {
    void initGestureDetector();
}

package com.bralafen.view;

/**
 * Splash screen needs only messaging plus opening the main screen.
 */
public interface SplashView extends MessageView {
    void openMain();
}

package com.bralafen.view;

/**
 * Lets a caller query both enabled and visible state without knowing the view type.
 */
public interface StateChecker {
    boolean isEnabled();
    boolean isVisible();
}

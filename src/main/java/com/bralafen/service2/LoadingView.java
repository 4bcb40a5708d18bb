/*
 * Declares the loading, empty, error and refresh states a screen can show.
 */
package com.bralafen.service2;

public interface LoadingView {
    void showEmpty();

    void showError();

    void showLoading();

    void hideLoading();

    void refresh();
}

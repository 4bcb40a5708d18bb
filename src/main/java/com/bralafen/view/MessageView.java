/*
 * Base contract that most view interfaces here extend: toasts and progress.
 */
package com.bralafen.view;

public interface MessageView {
    void showToastRes(int textRes);

    void showToast(String toast);

    void showProgress(int duration);
}

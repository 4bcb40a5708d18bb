package com.bralafen.view;

/**
 * Feedback screen: the count of typed characters, a failed submission's error code, and success.
 */
public interface FeedbackView extends MessageView {
    /**
     * Called with the current length so the screen can show a running count.
     */
    void showWordCount(int count);
    void showSubmitError(final int errno);
    void onSubmitted();
}

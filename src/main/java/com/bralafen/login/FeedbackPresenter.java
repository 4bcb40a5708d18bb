/*
 * Checks and sends user feedback, and passes the text length measured by the feedback API to the
 * view.
 */
package com.bralafen.login;

import android.text.TextUtils;

import com.bralafen.R;
import com.bralafen.service2.FeedbackApi;
import com.bralafen.service2.impl.DefaultFeedbackApi;
import com.bralafen.view.FeedbackView;

public class FeedbackPresenter extends ErrorMessageMapper {

    FeedbackView view;
    private FeedbackApi feedbackApi;

    public FeedbackPresenter(FeedbackView view) {
        this.feedbackApi = new DefaultFeedbackApi();
        this.view = view;
    }

    public void showTextCount(String text) {
        // The length is passed to the view as is.
        int length = feedbackApi.getTextLength(text);
        view.showWordCount(length);
    }

    public void submitFeedback(String options, String contact, String content) {
        // Only options is required; contact and content are sent as given. The progress view shows
        // before the request, and FeedbackCallback reports the result.
        if (TextUtils.isEmpty(options)) {
            view.showToastRes(R.string.feedback_null);
        } else {
            view.showProgress(0);
            feedbackApi.submitFeedback(options, contact, content, new FeedbackCallback(this));
        }
    }

}

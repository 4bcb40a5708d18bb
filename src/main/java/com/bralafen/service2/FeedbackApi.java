package com.bralafen.service2;

import com.bralafen.modules.request.JsonInfo;
import com.bralafen.modules.request.ResultCallback;

/**
 * Sends feedback. validateFeedback returns an int result.
 */
public interface FeedbackApi extends ServiceMarker {
    void submitFeedback(String options, String contact, String content, ResultCallback<JsonInfo> callback);

    int validateFeedback(String value);
}

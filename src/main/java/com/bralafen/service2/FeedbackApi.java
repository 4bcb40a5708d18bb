package com.bralafen.service2;

import com.bralafen.modules.request.JsonInfo;
import com.bralafen.modules.request.ResultCallback;

/**
 * Sends feedback. getTextLength gives the length shown in the counter.
 */
public interface FeedbackApi extends ServiceMarker {
    void submitFeedback(String options, String contact, String content, ResultCallback<JsonInfo> callback);

    int getTextLength(String text);
}

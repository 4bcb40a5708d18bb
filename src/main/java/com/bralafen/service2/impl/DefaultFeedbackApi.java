package com.bralafen.service2.impl;

import com.bralafen.modules.request.ApiClient;
import com.bralafen.modules.request.JsonInfo;
import com.bralafen.modules.request.ResultCallback;
import com.bralafen.modules.request.UserApi2;
import com.bralafen.prefs.SessionPrefs;
import com.bralafen.service2.FeedbackApi;

import java.util.Map;

/**
 * Sends feedback with the user's identity.
 */
public class DefaultFeedbackApi implements FeedbackApi {

    /**
     * options are the chosen feedback types, contact is how to reach the user.
     */
    @Override
    public void submitFeedback(String options, String contact, String content, ResultCallback<JsonInfo> callback) {
        Map<String, String> map = SessionPrefs.getAuthParams();
        // All chosen types go as one string under the key "type".
        map.put("type", options);
        map.put("contact", contact);
        map.put("content", content);
        ApiClient.createService(UserApi2.class).submitFeedback(map, callback);
    }

    /**
     * The length of the text, shown as a counter.
     */
    @Override
    public int getTextLength(String text) {
        // Null counts as 0; length is in UTF-16 chars, so some emoji count 2.
        return text == null ? 0 : text.length();
    }
}

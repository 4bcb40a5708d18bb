package com.bralafen.service2.impl;

import com.bralafen.modules.request.ApiClient;
import com.bralafen.modules.request.JsonInfo;
import com.bralafen.modules.request.ResultCallback;
import com.bralafen.modules.request.UserApi2;
import com.bralafen.prefs.SessionPrefs;
import com.bralafen.service2.SnsBindService;

import java.util.Map;

/**
 * Binds or unbinds a WeChat (2), QQ (3) or Weibo (4) account for the signed-in user.
 */
public class SnsBindServiceImpl implements SnsBindService {

    /**
     * openId is the platform's user id; it is sent only when binding.
     */
    @Override
    public void submit(boolean bind, int type, String openId, ResultCallback<JsonInfo> callback) {
        Map<String, String> map = SessionPrefs.getAuthParams();
        // Sent as decimal text, e.g. 3 as "3".
        map.put("otype", String.valueOf(type));
        if (bind) {
            map.put("openid", openId);
            ApiClient.createService(UserApi2.class).bindSns(map, callback);
        } else {
            // Unbinding sends only the session and otype.
            ApiClient.createService(UserApi2.class).unbindSns(map, callback);
        }
    }
}

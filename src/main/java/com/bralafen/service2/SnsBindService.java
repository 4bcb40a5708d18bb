package com.bralafen.service2;

import com.bralafen.modules.request.JsonInfo;
import com.bralafen.modules.request.ResultCallback;

/**
 * Account types: 2 WeChat, 3 QQ, 4 Weibo, the same numbers the user store uses.
 */
public interface SnsBindService {
    /**
     * bind chooses binding or unbinding of the account type; openId goes with a bind. The result
     * arrives through the callback.
     */
    void submit(boolean bind, int type, String openId, ResultCallback<JsonInfo> callback);
}

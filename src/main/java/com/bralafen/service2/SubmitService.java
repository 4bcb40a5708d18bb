package com.bralafen.service2;

import com.bralafen.modules.request.JsonInfo;
import com.bralafen.modules.request.ResultCallback;

public interface SubmitService {
    /**
     * isTestMode and questCount go with the content. The result arrives through the callback.
     */
    void submit(boolean isTestMode, int questCount, String content, ResultCallback<JsonInfo> callback);
}

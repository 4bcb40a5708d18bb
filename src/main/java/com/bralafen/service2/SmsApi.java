package com.bralafen.service2;

import com.bralafen.entity.MultiStringInfo;
import com.bralafen.modules.request.JsonInfo;
import com.bralafen.modules.request.ResultCallback;

public interface SmsApi {
    /**
     * phoneMustExist marks a request for a phone that already has an account (forgotten
     * password). The outcome is delivered through the callback.
     */
    void reqCAPTCHA(String phone, boolean phoneMustExist, ResultCallback<MultiStringInfo> callback);

    void verifyCode(String code, String codeId, ResultCallback<JsonInfo> callback);

    void checkPhoneExists(String phone, ResultCallback<MultiStringInfo> callback);
}

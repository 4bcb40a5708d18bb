package com.bralafen.service2;

import com.bralafen.entity.MultiStringInfo;
import com.bralafen.modules.request.JsonInfo;
import com.bralafen.modules.request.ResultCallback;

public interface SmsApi {
    /**
     * forRegister marks a request made during registration. The outcome is delivered through the
     * callback.
     */
    void reqCAPTCHA(String phone, boolean forRegister, ResultCallback<MultiStringInfo> callback);

    void verifyCode(String code, String codeId, ResultCallback<JsonInfo> callback);

    void sendCode(String phone, ResultCallback<MultiStringInfo> callback);
}

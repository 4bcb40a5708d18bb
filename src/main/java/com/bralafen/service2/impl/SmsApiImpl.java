package com.bralafen.service2.impl;

import com.bralafen.entity.MultiStringInfo;
import com.bralafen.modules.request.ApiClient;
import com.bralafen.modules.request.JsonInfo;
import com.bralafen.modules.request.ResultCallback;
import com.bralafen.modules.request.UserApi;
import com.bralafen.service2.SmsApi;

import java.util.HashMap;
import java.util.Map;

/**
 * SMS code requests over the account endpoints.
 */
public class SmsApiImpl implements SmsApi {

    /**
     * Requests a code: type 1 for a phone that must exist (forgotten password), 0 for a new one.
     */
    @Override
    public void reqCAPTCHA(String phone, boolean phoneMustExist, ResultCallback<MultiStringInfo> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("type", phoneMustExist ? "1" : "0");
        // Both cases use the forgetPassword endpoint; only type tells them apart.
        ApiClient.createService(UserApi.class).forgetPassword(map, callback);
    }

    /**
     * The presenter passes the code and the code id in this order.
     */
    @Override
    public void verifyCode(String code, String codeId, ResultCallback<JsonInfo> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        // The server expects the key "codeid".
        map.put("codeid", codeId);
        ApiClient.createService(UserApi.class).checkVerifyCode(map, callback);
    }

    @Override
    public void checkPhoneExists(String phone, ResultCallback<MultiStringInfo> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        ApiClient.createService(UserApi.class).isPhoneExist(map, callback);
    }
}

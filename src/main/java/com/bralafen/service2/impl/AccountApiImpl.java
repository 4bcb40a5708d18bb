/*
 * Sends the account requests of logout, password sign-in and third-party sign-in through UserApi,
 * and checks typed credentials locally before any request. Each answer goes straight to the
 * caller's callback, and nothing is kept between calls. Only logout carries the session's auth
 * params; password sign-in builds its own map of phone, password and device id.
 */
package com.bralafen.service2.impl;

import com.bralafen.SFApp;
import com.bralafen.entity.SnsUserInfo;
import com.bralafen.entity.UserEntity;
import com.bralafen.modules.open.beans.OpenUserInfo;
import com.bralafen.modules.request.ApiClient;
import com.bralafen.modules.request.JsonInfo;
import com.bralafen.modules.request.ResultCallback;
import com.bralafen.modules.request.UserApi;
import com.bralafen.prefs.SessionPrefs;
import com.bralafen.service2.AccountApi;
import com.bralafen.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Account requests: logout, password sign-in and third-party sign-in.
 */
public class AccountApiImpl implements AccountApi {

    @Override
    public void logoutRemote(ResultCallback<JsonInfo> callback) {
        ApiClient.createService(UserApi.class).logout(SessionPrefs.getAuthParams(), callback);
    }

    @Override
    public void registerSns(SnsUserInfo userInfo, ResultCallback<UserEntity> callback) {
        // The social user's fields go as one map, and the answer is a UserEntity for the caller to
        // store.
        ApiClient.createService(UserApi.class).loginSns(userInfo.toMap(), callback);
    }

    @Override
    public void signIn(String phone, String password, ResultCallback<UserEntity> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", password);
        // The device id travels with the password under the key imei.
        map.put("imei", SFApp.deviceId);
        ApiClient.createService(UserApi.class).login(map, callback);
    }

    /**
     * The caller passes the login type, the platform's openid, its user info, then province and
     * city.
     */
    @Override
    public SnsUserInfo buildSnsUser(String loginType, String openId, OpenUserInfo openUserInfo,
                                    String province, String city) {
        return new SnsUserInfo(loginType, openId, openUserInfo, province, city);
    }

    /**
     * 0 ok; 1 phone empty, 2 phone not 11 digits, 3 password empty, 4 password shorter than 6.
     */
    @Override
    public int checkCredentials(String phone, String password) {
        // Checks run in order and the first failure wins: phone "123" with an empty password gives
        // 2, not 3.
        if (StringUtils.isBlank(phone)) {
            return 1;
        }
        if (!StringUtils.isElevenDigits(phone)) {
            return 2;
        }
        if (StringUtils.isBlank(password)) {
            return 3;
        }
        // Exactly six characters passes; five gives 4.
        if (password.length() < 6) {
            return 4;
        }
        return 0;
    }
}

/*
 * Declares account operations: remote logout, social-login registration and phone sign-in, which
 * report results through callbacks, plus two synchronous helpers that build a social user record
 * and check phone and password input.
 */
package com.bralafen.service2;

import com.bralafen.entity.SnsUserInfo;
import com.bralafen.entity.UserEntity;
import com.bralafen.modules.open.beans.OpenUserInfo;
import com.bralafen.modules.request.JsonInfo;
import com.bralafen.modules.request.ResultCallback;

public interface AccountApi {
    void logoutRemote(ResultCallback<JsonInfo> callback);

    void registerSns(SnsUserInfo userInfo, ResultCallback<UserEntity> callback);

    void signIn(String phone, String password, ResultCallback<UserEntity> callback);

    SnsUserInfo buildSnsUser(String loginType, String openId, OpenUserInfo openUserInfo, String province, String city);

    int checkCredentials(String phone, String password);
}

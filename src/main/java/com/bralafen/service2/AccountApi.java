package com.bralafen.service2;

import com.bralafen.entity.SnsUserInfo;
import com.bralafen.entity.UserEntity;
import com.bralafen.modules.open.beans.OpenUserInfo;
import com.bralafen.modules.request.JsonInfo;
import com.bralafen.modules.request.ResultCallback;

/**
 * Remote logout, social registration and sign-in, all reported through callbacks. buildSnsUser
 * assembles the user info, and checkCredentials returns an int result.
 */
public interface AccountApi {
    void logoutRemote(ResultCallback<JsonInfo> callback);

    void registerSns(SnsUserInfo userInfo, ResultCallback<UserEntity> uploadCallback);

    void signIn(String userSex, String url, ResultCallback<UserEntity> callback);

    SnsUserInfo buildSnsUser(String mobile, String verifyCode, OpenUserInfo openUserInfo, String openId, String sex);

    int checkCredentials(String userSex, String verifyCode);
}

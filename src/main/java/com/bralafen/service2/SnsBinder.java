package com.bralafen.service2;

import com.bralafen.entity.SnsUserInfo;

/**
 * Binds a social account using a mobile number and a verification code.
 */
public interface SnsBinder {
    void bindSnsAccount(String mobile, String verifyCode, SnsUserInfo userInfo);

    void bindAccount(String userSex, String verifyCode);
}

package com.bralafen.service2;

import com.bralafen.entity.SnsUserInfo;

/**
 * Registers a verified phone with its password, alone or with a social account.
 */
public interface SetPasswordPresenter {
    /**
     * userInfo is the social account registered together with the phone.
     */
    void signUpWithSns(String phone, String password, SnsUserInfo userInfo);

    void signUp(String phone, String password);
}

package com.bralafen.view;

/**
 * Login result receiver; funcType tells the caller which action triggered the login.
 */
public interface LoginCallback {
    void onLoginResult(boolean success, int funcType);

    void onThirdPartyLogin(boolean success, boolean isSnsLogin, String errorMsg, String token);
}

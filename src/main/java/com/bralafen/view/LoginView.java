package com.bralafen.view;

/**
 * Login form contract; btnTag identifies which control the error belongs to.
 */
public interface LoginView extends MessageView{
    void submitLogin(String phone, String pwd, String code, String clashStr, boolean isChecked);
    void showLoginError(int btnTag);
}

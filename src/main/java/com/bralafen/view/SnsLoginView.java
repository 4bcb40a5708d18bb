package com.bralafen.view;

import com.bralafen.entity.SnsUserInfo;
import com.bralafen.entity.UserEntity;

/**
 * Login screen, with a phone and password or with a social-network account.
 */
public interface SnsLoginView extends MessageView {
    void onLoginSuccess(UserEntity data);
    void bindSnsUser(SnsUserInfo userInfo);
    /**
     * The int is a string resource, or -1 when the field is empty.
     */
    void showPasswordTip(int res);
    void showPhoneTip(int res);
    void showLoginError(final int errno);
    void onSnsLoginCancelled();
    void onSnsLoginFailed();
}

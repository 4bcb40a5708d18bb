package com.bralafen.view;

import com.bralafen.entity.UserEntity;

/**
 * Set-password screen: the outcome of a plain sign-up or of binding an sns account.
 */
public interface SetPasswordView extends MessageView {
    void onSignedUp(UserEntity userEntity);

    /**
     * The sns binding success path; onSignedUp is the plain sign-up path.
     */
    void onSnsBound(UserEntity userEntity);

    void showSnsBindError(int code);

    void showSignUpError(int code);
}

/*
 * Declares starting a login and reacting when it fails or is cancelled.
 */
package com.bralafen.service2;

public interface LoginFlow {
    void startLogin();

    void onLoginFailed();

    void onLoginCancel();
}

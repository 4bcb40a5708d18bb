package com.bralafen.modules.open;

/**
 * Result of a third-party sign-in or sign-out. openId is the platform's openid, userJson its user
 * profile JSON. Subclasses override what they handle.
 */
public abstract class OpenLoginCallback {

    /**
     * All methods are empty, so any event a subclass does not override is dropped.
     */
    public void onSuccess(String openId, String userJson) {
    }

    public void onFailure() {
    }

    public void onCancel() {
    }

    public void onLogout() {
    }
}

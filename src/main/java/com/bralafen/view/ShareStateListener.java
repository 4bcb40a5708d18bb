package com.bralafen.view;

/**
 * Share result callbacks; relogin is part of it because sharing can require a session.
 */
public interface ShareStateListener {
    void onShareSuccess();

    void onShareFailed(String msg);

    void showReLoginDialog();
}

package com.bralafen.service2;

import android.content.Context;

/**
 * Third-party login, logout and sharing. Call initSdk to set it up.
 */
public interface ShareManager {
    void login(Context context);

    void logout();

    void shareWeb(Context context);

    void shareImage(Context context);

    void initSdk();
}

/* Stand-in for the Sina Weibo SDK 2.x (com.sina.weibo.sdk), written for this project: the SDK is not on Maven Central.
 * It reports the Weibo app as not installed, so the app skips Weibo sign-in and sharing; nothing is sent. */
package com.sina.weibo.sdk.openapi;

import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

/** Revokes an access token. No Weibo server is reached: the revoke always succeeds. */
public class LogoutAPI {

    /**
     * Ignores the token, which the SDK sends to Weibo to revoke.
     */
    public LogoutAPI(Oauth2AccessToken accessToken) {
    }

    /** The listener gets Weibo's success answer on the main thread. */
    public void logout(final RequestListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete("{\"result\":\"true\"}");
            }
        });
    }
}

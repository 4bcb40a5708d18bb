/*
 * Receives the result of the Weibo token-revoke request started by WeiboAuthManager.logout. When
 * the revoke completes, it removes the stored token keys from prefs and reports onLogout to the
 * listener passed in at construction, not to the manager's field.
 */
package com.bralafen.modules.open;

import android.content.Context;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

/** 退出登录回调 */
class WeiboLogoutCallback implements RequestListener {

    final WeiboAuthManager manager;
    final Context context;
    final OpenLoginCallback callback;

    WeiboLogoutCallback(WeiboAuthManager manager, Context context, OpenLoginCallback callback) {
        this.manager = manager;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onComplete(String response) {
        // The keys are cleared before onLogout, so a listener calling isLoggedIn there reads the
        // prefs after removal.
        manager.clearToken(context);
        callback.onLogout();
    }

    @Override
    public void onWeiboException(WeiboException e) {
        // The token stays stored and the listener hears that the logout failed.
        e.printStackTrace();
        callback.onFailure();
    }
}

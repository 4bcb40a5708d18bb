/*
 * Ends the Weibo sign-in chain after the profile request. In both outcomes it dismisses the
 * loading dialog created by signIn. It then reports either the token's uid with the raw profile
 * body, or a failure, to the manager's stored listener.
 */
package com.bralafen.modules.open;

import com.bralafen.utils.OkHttpUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.squareup.okhttp.Request;

/** 请求微博用户信息回调 */
class WeiboUserInfoCallback extends OkHttpUtil.ResultCallback<String> {

    final WeiboAuthManager manager;
    final Oauth2AccessToken token;

    WeiboUserInfoCallback(WeiboAuthManager manager, Oauth2AccessToken token) {
        this.manager = manager;
        this.token = token;
    }

    @Override
    public void onFailure(Request request, Exception e) {
        manager.loadingDialog.dismiss();
        // The exception is printed only when it is present, and failure is reported either way.
        if (e != null) {
            e.printStackTrace();
        }
        manager.callback.onFailure();
    }

    @Override
    public void onSuccess(String response) {
        manager.loadingDialog.dismiss();
        // The uid comes from the token, not from the unparsed response body.
        manager.callback.onSuccess(token.getUid(), response);
    }
}

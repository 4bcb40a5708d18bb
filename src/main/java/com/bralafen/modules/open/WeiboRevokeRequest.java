/*
 * Wraps the Weibo SDK's LogoutAPI to revoke one stored access token, reporting the result to the
 * listener passed to revokeToken.
 */
package com.bralafen.modules.open;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.LogoutAPI;

/**
 * 注销微博授权：撤销 access_token，结果交给 listener
 */
class WeiboRevokeRequest {

    private final Oauth2AccessToken token;

    WeiboRevokeRequest(Oauth2AccessToken token) {
        this.token = token;
    }

    void revokeToken(RequestListener listener) {
        new LogoutAPI(token).logout(listener);
    }
}

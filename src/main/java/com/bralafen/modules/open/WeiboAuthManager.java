/*
 * Manages Weibo login through SSO, keeps the token in SharedPrefs and revokes it on logout. signIn
 * stores the listener and checks that the Weibo app is installed through WeiboShare's API. It then
 * creates the loading dialog and an SsoHandler and starts authorization. WeiboAuthCallback parses
 * and saves the token, then fetchWeiboUser requests the profile, which WeiboUserInfoCallback
 * reports. logout loads the stored token and revokes it, and WeiboLogoutCallback clears the stored
 * keys. The token field is overwritten by logout, isLoggedIn and authorization completion.
 */
package com.bralafen.modules.open;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bralafen.utils.OkHttpUtil;
import com.bralafen.utils.SharedPrefs;
import com.bralafen.widgets.LoadingDialog;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * 微博认证处理类
 */
public class WeiboAuthManager {

    private static volatile WeiboAuthManager instance;

    public static WeiboAuthManager getInstance() {
        if (instance == null) {
            synchronized (WeiboAuthManager.class) {
                if (instance == null) {
                    instance = new WeiboAuthManager();
                }
            }
        }
        return instance;
    }

    private Oauth2AccessToken token;

    /**
     * This stays null until signIn finds the Weibo app installed.
     */
    private SsoHandler ssoHandler;

    OpenLoginCallback callback;

    /**
     * Only signIn creates the dialog, so fetchWeiboUser and WeiboUserInfoCallback need a prior
     * signIn.
     */
    LoadingDialog loadingDialog;

    /**
     * 根据access_token请求获取微博用户
     */
    private void fetchWeiboUser(Context context, Oauth2AccessToken token) {
        loadingDialog.show();
        // The token and uid go into the query string unencoded.
        OkHttpUtil.getAsync("https://api.weibo.com/2/users/show.json?access_token=" + token.getToken() + "&uid=" + token.getUid(), new WeiboUserInfoCallback(this, token));
    }

    /**
     * 微博退出登录
     */
    public void logout(Context context, OpenLoginCallback callback) {
        token = loadToken(context);
        // The listener goes straight to WeiboLogoutCallback, so the manager's callback field is
        // left unchanged.
        new WeiboRevokeRequest(token).revokeToken(new WeiboLogoutCallback(this, context, callback));
    }

    /**
     * 保存token到本地
     */
    public void saveToken(Context context, Oauth2AccessToken token) {
        // Three keys are written here, and loadToken reads them back.
        SharedPrefs.putString(context, "weibo_uid", token.getUid());
        SharedPrefs.putString(context, "weibo_access_token", token.getToken());
        SharedPrefs.putLong(context, "weibo_expires_in", token.getExpiresTime());
    }

    /**
     * 检测微博是否登录
     */
    public boolean isLoggedIn(Context context) {
        // This overwrites the token field with a fresh copy from prefs, and validity is decided by
        // Oauth2AccessToken.isSessionValid.
        token = loadToken(context);
        return token.isSessionValid();
    }

    public SsoHandler getSsoHandler() {
        return ssoHandler;
    }

    public void clearToken(Context context) {
        SharedPrefs.remove(context, "weibo_uid");
        SharedPrefs.remove(context, "weibo_access_token");
        SharedPrefs.remove(context, "weibo_expires_in");
        // weibo_name is removed too, although this class never writes it.
        SharedPrefs.remove(context, "weibo_name");
    }

    /**
     * A new token is built from prefs on each call, with empty strings and 0L filling in missing
     * keys.
     */
    public Oauth2AccessToken loadToken(Context context) {
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setUid(SharedPrefs.getStringOrDefault(context, "weibo_uid", ""));
        token.setToken(SharedPrefs.getStringOrDefault(context, "weibo_access_token", ""));
        token.setExpiresTime(SharedPrefs.getLongOrDefault(context, "weibo_expires_in", 0L));
        return token;
    }

    public void signIn(Context context, OpenLoginCallback callback) {
        this.callback = callback;
        // When the app is not installed, the method returns silently and the listener is never
        // called.
        if (WeiboShare.getInstance().getShareApi(context).isWeiboAppInstalled()) {
            loadingDialog = new LoadingDialog(context);
            WeiboAuth mWeiboAuth = new WeiboAuth(context, "YOUR_WEIBO_APP_KEY", "http://www.app.example",
                    "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
            // The cast requires context to be an Activity; any other Context throws
            // ClassCastException.
            ssoHandler = new SsoHandler((Activity) context, mWeiboAuth);
            ssoHandler.authorize(new WeiboAuthCallback(context));
        }
    }

    private class WeiboAuthCallback implements WeiboAuthListener {

        private Context context;

        public WeiboAuthCallback(Context context) {
            this.context = context;
        }

        @Override
        public void onComplete(Bundle values) {
            // A valid token is saved before the profile fetch, so it stays stored even if that
            // fetch fails.
            token = Oauth2AccessToken.parseAccessToken(values);
            if (token.isSessionValid()) {
                saveToken(context, token);
                fetchWeiboUser(context, token);
            } else {
                // An invalid token is neither saved nor used for a fetch.
                callback.onFailure();
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            e.printStackTrace();
            callback.onFailure();
        }

        @Override
        public void onCancel() {
            callback.onCancel();
        }
    }
}

/*
 * Handles WeChat OAuth login and logout through a lazily created singleton that holds the SDK
 * handle and the caller's listener. signIn stores the listener, checks the installed WeChat
 * version, registers the app and sends an authorization request. requestAccessToken takes an
 * authorization code, shows a loading dialog and asynchronously exchanges the code for a token.
 * WeChatTokenCallback then calls fetchUserInfo, and WeChatUserInfoCallback reports to the
 * listener. callback is one shared field, so a later signIn or logout replaces the listener that
 * pending requests will notify.
 */
package com.bralafen.modules.open;

import android.app.Activity;
import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.bralafen.utils.ToastUtils;
import com.bralafen.utils.OkHttpUtil;
import com.bralafen.widgets.LoadingDialog;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信登录与退出登录处理类，使用方法：
 *
 * 微信登录：WeChatAuth.getInstance().signIn(this, loginCallback);
 * 微信退出登录：WeChatAuth.getInstance().logout(context, loginCallback);
 */
public class WeChatAuth {

    /**
     * Being volatile, the field lets double-checked locking publish a fully constructed instance
     * to other threads.
     */
    private static volatile WeChatAuth instance;

    /**
     * The outer check skips locking once the instance exists, and the inner check stops two racing
     * threads from both constructing one.
     */
    public static WeChatAuth getInstance() {
        if (instance == null) {
            synchronized (WeChatAuth.class) {
                if (instance == null) {
                    instance = new WeChatAuth();
                }
            }
        }
        return instance;
    }

    /**
     * isWeChatInstalled replaces this with a fresh handle on every call, and registerApp creates
     * one only when it is null, so getApi returns null until one of them has run.
     */
    private IWXAPI api;

    /**
     * WeChatTokenCallback and WeChatUserInfoCallback read this without a null check, so signIn
     * must have stored a listener before requestAccessToken runs.
     */
    OpenLoginCallback callback;

    private void showToast(Context context, String message) {
        ToastUtils.showToast(context, message);
    }

    // 微信返回的token
    class WeChatToken {
        @SerializedName("access_token")
        private String accessToken;

        @SerializedName("openid")
        private String openId;

        private WeChatToken() {}

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public String getOpenId() {
            return openId;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }
    }

    /** 根据access_token请求微信用户信息 */
    final void fetchUserInfo(Activity activity, String accessToken, String openId, LoadingDialog dialog) {
        // The token and openid go into the query string unencoded, and the same dialog is handed
        // on so the user-info callback can dismiss it.
        OkHttpUtil.getAsync("https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid=" + openId,
                new WeChatUserInfoCallback(this, dialog, openId, activity));
    }

    /** 请求access_token */
    public void requestAccessToken(Activity activity, String code) {
        LoadingDialog dialog = new LoadingDialog(activity);
        // The code from the authorization response is exchanged under grant_type
        // authorization_code.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code=" + code + "&grant_type=authorization_code";
        dialog.show();
        OkHttpUtil.getAsync(url, new WeChatTokenCallback(this, dialog, activity));
    }

    /** 登出微信账号 */
    public void logout(Context context, OpenLoginCallback callback) {
        // The listener is replaced even when WeChat is missing and only the toast is shown.
        this.callback = callback;
        // The check also assigns api, so registerApp reuses that handle instead of creating
        // another.
        if (this.isWeChatInstalled(context)) {
            this.registerApp(context);
            api.unregisterApp();
            // Logout makes no network request; the listener hears onLogout right after the app is
            // unregistered.
            callback.onLogout();
        } else {
            showToast(context, "亲，没有安装微信");
        }
    }

    /** 检测微信是否可用 */
    public boolean isWeChatInstalled(Context context) {
        // Returns true only when the installed app reports a supported API level at or below the
        // fixed threshold compared on the next line.
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        // 已安装微信支持的最低 SDK 版本
        return api.getWXAppSupportAPI() >= 553779201;
    }

    public IWXAPI getApi() {
        return api;
    }

    /**
     * When api already exists, it is reused even if it was created for an earlier context.
     */
    public void registerApp(Context context) {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        }
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /** 取消微信回调 */
    public void notifyCancel() {
        // Does nothing when no listener has been stored yet.
        if (callback != null) {
            callback.onCancel();
        }
    }

    public void notifyFailure() {
        if (callback != null) {
            callback.onFailure();
        }
    }

    /** 请求微信登录 */
    public void signIn(Context context, OpenLoginCallback callback) {
        this.callback = callback;
        if (this.isWeChatInstalled(context)) {
            this.registerApp(context);
            SendAuth.Req req = new SendAuth.Req();
            // The snsapi_userinfo scope is what lets the resulting token be used by fetchUserInfo.
            req.scope = "snsapi_userinfo";
            req.state = "com.example.job";
            // WeChat takes over from here, and the authorization result comes back outside this
            // class.
            api.sendReq(req);
        } else {
            showToast(context, "亲，安装微信后即可使用微信登录");
        }
    }
}

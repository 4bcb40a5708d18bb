/*
 * Handles the result of the code-for-token request started by requestAccessToken. On success it
 * passes the access token and openid to fetchUserInfo, which continues the login. On failure it
 * dismisses the dialog, reports onFailure to the stored listener and finishes the activity that
 * received the code.
 */
package com.bralafen.modules.open;

import android.app.Activity;

import com.bralafen.utils.OkHttpUtil;
import com.bralafen.widgets.LoadingDialog;
import com.squareup.okhttp.Request;

/** 微信返回token回调 */
class WeChatTokenCallback extends OkHttpUtil.ResultCallback<WeChatAuth.WeChatToken> {

    final WeChatAuth manager;
    final LoadingDialog dialog;
    final Activity activity;

    WeChatTokenCallback(WeChatAuth manager, LoadingDialog dialog, Activity activity) {
        this.manager = manager;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onSuccess(WeChatAuth.WeChatToken response) {
        // 对返回的token进行处理
        dialog.dismiss();
        // The dialog is dismissed before the next request, and WeChatUserInfoCallback dismisses
        // the same instance again when that request ends.
        manager.fetchUserInfo(activity, response.getAccessToken(), response.getOpenId(), dialog);
    }

    @Override
    public void onFailure(Request request, Exception e) {
        e.printStackTrace();
        dialog.dismiss();
        // This relies on signIn having stored a listener.
        manager.callback.onFailure();
        activity.finish();
    }
}

/*
 * Ends the WeChat login chain after the user-info request. Whether the request succeeds or fails,
 * it dismisses the dialog and finishes the activity. It reports either the openid together with
 * the raw response body, or a failure, to the listener stored on WeChatAuth.
 */
package com.bralafen.modules.open;

import android.app.Activity;

import com.bralafen.utils.OkHttpUtil;
import com.bralafen.widgets.LoadingDialog;
import com.squareup.okhttp.Request;

/** 请求用户信息回调 */
class WeChatUserInfoCallback extends OkHttpUtil.ResultCallback<String> {

    final WeChatAuth manager;
    final LoadingDialog dialog;
    final String openId;
    final Activity activity;

    WeChatUserInfoCallback(WeChatAuth manager, LoadingDialog dialog, String openId, Activity activity) {
        this.manager = manager;
        this.dialog = dialog;
        this.openId = openId;
        this.activity = activity;
    }

    @Override
    public void onFailure(Request request, Exception e) {
        dialog.dismiss();
        manager.callback.onFailure();
        activity.finish();
    }

    @Override
    public void onSuccess(String response) {
        dialog.dismiss();
        // The body is passed on unparsed, and the openid comes from the earlier token step rather
        // than from this response.
        manager.callback.onSuccess(openId, response);
        activity.finish();
    }
}

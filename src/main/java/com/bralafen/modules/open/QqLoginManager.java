package com.bralafen.modules.open;

import android.app.Activity;

import com.bralafen.utils.ToastUtils;

/**
 * QQ sign-in. The QQ SDK is not part of this build, so QQ counts as not installed.
 */
public class QqLoginManager {

    private static QqLoginManager instance = new QqLoginManager();

    public static QqLoginManager getInstance() {
        return instance;
    }

    /**
     * The callback is never called; a toast is the only effect.
     */
    public void signIn(Activity activity, int type, OpenLoginCallback callback) {
        ToastUtils.showToast(activity, "亲，安装QQ后即可使用QQ登录");
    }

    /**
     * Logout also shows only a toast and never calls onLogout.
     */
    public void logout(Activity activity, int type, OpenLoginCallback callback) {
        ToastUtils.showToast(activity, "亲，没有安装QQ");
    }
}

package com.bralafen.modules.open;

import android.app.Activity;

import com.bralafen.utils.ToastUtils;

import java.util.ArrayList;

/**
 * QQ and QZone sharing. The QQ SDK is not part of this build, so QQ counts as not installed.
 */
public class QqShareManager {

    private static QqShareManager instance = new QqShareManager();

    public static QqShareManager getInstance() {
        return instance;
    }

    /**
     * Only a toast is shown; none of the share arguments are read.
     */
    public void shareToQq(Activity activity, String appName, String title, String summary, String url,
                          String imgUrl) {
        ToastUtils.showToast(activity, "亲，没有安装QQ");
    }

    /**
     * The same holds for QZone: the toast is the only effect, and imgUrls is not read.
     */
    public void shareToQzone(Activity activity, String title, String summary, String url,
                              ArrayList<String> imgUrls) {
        ToastUtils.showToast(activity, "亲，没有安装QQ");
    }
}

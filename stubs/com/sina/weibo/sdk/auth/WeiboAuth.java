/* Stand-in for the Sina Weibo SDK 2.x (com.sina.weibo.sdk), written for this project: the SDK is not on Maven Central.
 * It reports the Weibo app as not installed, so the app skips Weibo sign-in and sharing; nothing is sent. */
package com.sina.weibo.sdk.auth;

import android.content.Context;

/** The app's Weibo sign-in settings (app key, redirect URL, scope). */
public class WeiboAuth {

    public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
    }
}

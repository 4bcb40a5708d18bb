/* Stand-in for the Sina Weibo SDK 2.x (com.sina.weibo.sdk), written for this project: the SDK is not on Maven Central.
 * It reports the Weibo app as not installed, so the app skips Weibo sign-in and sharing; nothing is sent. */
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

public interface IWeiboShareAPI {
    boolean registerApp();

    boolean isWeiboAppInstalled();

    boolean sendRequest(BaseRequest request);

    /** Hands a share result carried by the intent to the handler; false when the intent carries none. */
    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}

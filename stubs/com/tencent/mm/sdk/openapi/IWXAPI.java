/* Stand-in for the WeChat open SDK (com.tencent.mm.sdk), written for this project: the old SDK is not on Maven Central.
 * It reports WeChat as not installed, so the app shows its own messages; nothing is sent. */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    void unregisterApp();

    /** The SDK level of the installed WeChat; 0 when WeChat is not installed. */
    int getWXAppSupportAPI();

    boolean sendReq(BaseReq req);

    /** Hands a response carried by the intent to the handler; false when the intent carries none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}

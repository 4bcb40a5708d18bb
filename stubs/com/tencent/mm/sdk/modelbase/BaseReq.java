/* Stand-in for the WeChat open SDK (com.tencent.mm.sdk), written for this project: the old SDK is not on Maven Central.
 * It reports WeChat as not installed, so the app shows its own messages; nothing is sent. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;

    public abstract int getType();
}

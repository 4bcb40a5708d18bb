/* Stand-in for the Sina Weibo SDK 2.x (com.sina.weibo.sdk), written for this project: the SDK is not on Maven Central.
 * It reports the Weibo app as not installed, so the app skips Weibo sign-in and sharing; nothing is sent. */
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {
    public String transaction;
}

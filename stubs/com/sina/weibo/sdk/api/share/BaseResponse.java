/* Stand-in for the Sina Weibo SDK 2.x (com.sina.weibo.sdk), written for this project: the SDK is not on Maven Central.
 * It reports the Weibo app as not installed, so the app skips Weibo sign-in and sharing; nothing is sent. */
package com.sina.weibo.sdk.api.share;

/** The result of a share; errCode is one of WBConstants.ErrorCode. */
public class BaseResponse {
    public int errCode;
    public String errMsg;
}

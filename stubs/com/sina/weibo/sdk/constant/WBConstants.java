/* Stand-in for the Sina Weibo SDK 2.x (com.sina.weibo.sdk), written for this project: the SDK is not on Maven Central.
 * It reports the Weibo app as not installed, so the app skips Weibo sign-in and sharing; nothing is sent. */
package com.sina.weibo.sdk.constant;

public final class WBConstants {

    private WBConstants() {
    }

    public static final class ErrorCode {
        public static final int ERR_OK = 0;
        public static final int ERR_CANCEL = 1;
        public static final int ERR_FAIL = 2;

        private ErrorCode() {
        }
    }
}

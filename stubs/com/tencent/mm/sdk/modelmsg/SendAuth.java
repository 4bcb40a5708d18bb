/* Stand-in for the WeChat open SDK (com.tencent.mm.sdk), written for this project: the old SDK is not on Maven Central.
 * It reports WeChat as not installed, so the app shows its own messages; nothing is sent. */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/** Sign-in: request and response are of type 1. */
public final class SendAuth {

    public static final int TYPE = 1;

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public int getType() {
            return TYPE;
        }
    }

    public static class Resp extends BaseResp {
        public String code;
        public String state;
        public String url;

        @Override
        public int getType() {
            return TYPE;
        }
    }
}

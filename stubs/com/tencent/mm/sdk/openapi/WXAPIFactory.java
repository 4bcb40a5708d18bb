/* Stand-in for the WeChat open SDK (com.tencent.mm.sdk), written for this project: the old SDK is not on Maven Central.
 * It reports WeChat as not installed, so the app shows its own messages; nothing is sent. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    /**
     * Both factories ignore their arguments and give the not-installed API even when WeChat is
     * installed. The SDK's API reaches WeChat in that case.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new NotInstalledApi();
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new NotInstalledApi();
    }

    /**
     * No WeChat on the device: nothing can be sent. A response can still arrive as an intent with
     * these extras (type 1 = sign-in, else share), as WeChat would start the app's WXEntryActivity.
     */
    private static final class NotInstalledApi implements IWXAPI {

        static final String EXTRA_TYPE = "_wxapi_command_type";
        static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
        static final String EXTRA_ERR_STR = "_wxapi_baseresp_errstr";
        static final String EXTRA_AUTH_CODE = "_wxapi_sendauth_resp_token";
        static final String EXTRA_AUTH_STATE = "_wxapi_sendauth_resp_state";
        static final String EXTRA_AUTH_URL = "_wxapi_sendauth_resp_url";

        @Override
        public boolean registerApp(String appId) {
            return false;
        }

        @Override
        public void unregisterApp() {
        }

        @Override
        public int getWXAppSupportAPI() {
            return 0;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            return false;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            BaseResp resp;
            if (intent.getIntExtra(EXTRA_TYPE, 0) == SendAuth.TYPE) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = intent.getStringExtra(EXTRA_AUTH_CODE);
                auth.state = intent.getStringExtra(EXTRA_AUTH_STATE);
                auth.url = intent.getStringExtra(EXTRA_AUTH_URL);
                resp = auth;
            } else {
                resp = new SendMessageToWX.Resp();
            }
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
            resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
            handler.onResp(resp);
            return true;
        }
    }
}

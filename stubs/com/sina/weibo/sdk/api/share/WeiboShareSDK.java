/* Stand-in for the Sina Weibo SDK 2.x (com.sina.weibo.sdk), written for this project: the SDK is not on Maven Central.
 * It reports the Weibo app as not installed, so the app skips Weibo sign-in and sharing; nothing is sent. */
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.constant.WBConstants;

public final class WeiboShareSDK {

    private WeiboShareSDK() {
    }

    /**
     * All three arguments are ignored here, while the SDK's API is bound to the given appKey.
     */
    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey, boolean isDownloadWeibo) {
        return new NotInstalledApi();
    }

    /**
     * No Weibo app on the device: nothing can be sent. A share result can still arrive as an intent
     * with these extras, as Weibo would start the app's share activity.
     */
    private static final class NotInstalledApi implements IWeiboShareAPI {

        static final String EXTRA_ERR_CODE = "_weibo_resp_errcode";
        static final String EXTRA_ERR_MSG = "_weibo_resp_errstr";

        @Override
        public boolean registerApp() {
            return false;
        }

        @Override
        public boolean isWeiboAppInstalled() {
            return false;
        }

        @Override
        public boolean sendRequest(BaseRequest request) {
            return false;
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            BaseResponse response = new BaseResponse();
            response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, WBConstants.ErrorCode.ERR_FAIL);
            response.errMsg = intent.getStringExtra(EXTRA_ERR_MSG);
            handler.onResponse(response);
            return true;
        }
    }
}

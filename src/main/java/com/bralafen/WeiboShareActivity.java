/*
 * Screen that receives a Weibo share result, both from its launch intent and from intents
 * delivered to an existing instance, and hands each to the share API with itself as the callback.
 * onResponse toasts a message for failure, success or cancel, ignores other codes, and finishes
 * the activity in every case.
 */
package com.bralafen;

import android.content.Intent;
import android.os.Bundle;

import com.bralafen.modules.open.WeiboShare;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.constant.WBConstants;

public class WeiboShareActivity extends BaseActivity implements IWeiboHandler.Response {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeiboShare.getInstance().getShareApi(this).handleWeiboResponse(getIntent(), this);
    }

    /**
     * A result delivered to the running instance is handled the same way as one that arrives at
     * creation.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WeiboShare.getInstance().getShareApi(this).handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        switch (baseResponse.errCode) {
            case WBConstants.ErrorCode.ERR_FAIL:
                showToast("分享失败");
                break;
            case WBConstants.ErrorCode.ERR_OK:
                showToast("分享成功");
                break;
            case WBConstants.ErrorCode.ERR_CANCEL:
                showToast("取消分享");
                break;
            default:
                break;
        }
        finish();
    }
}

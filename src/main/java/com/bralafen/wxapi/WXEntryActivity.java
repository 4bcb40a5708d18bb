/*
 * Receives WeChat SDK callbacks for authorization and sharing. onCreate and onNewIntent pass the
 * launching intent to the SDK, which calls back onResp. An authorization reply with a code hands
 * that code to WeChatAuth for the token exchange. Cancel and denial outcomes notify WeChatAuth and
 * close the activity, while share results only show a toast.
 */
package com.bralafen.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.bralafen.utils.DebugConfig;
import com.bralafen.modules.open.WeChatAuth;
import com.bralafen.widgets.LoadingDialog;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	
	IWXAPI api;
	Context context;
	private LoadingDialog loadingDialog;

	private void requestAccessToken(final String code) {
		// WeChatAuth fetches the token and the user, reports to the sign-in listener and finishes
		// this activity.
		WeChatAuth.getInstance().requestAccessToken(this, code);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// The SDK handle has to be created and registered before handleIntent, and onNewIntent
		// reuses it later.
		api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
		api.registerApp("YOUR_WX_APP_ID");
		api.handleIntent(getIntent(), this);
		loadingDialog = new LoadingDialog(context);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent in step with the one just delivered when the
		// activity is reused.
		setIntent(intent);
		api.handleIntent(intent, this);

	}

	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {

		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			// Type 1 is handled as an authorization reply, as the cast to SendAuth.Resp shows, and
			// any other type is treated as a share result.
			if (resp.getType() == 1) {
				SendAuth.Resp authResp = (SendAuth.Resp) resp;
				DebugConfig.log("000", "resp.errStr = " + authResp.errStr );
				// The authorization code is a credential, so only its presence is logged
				DebugConfig.log("000", "resp.code = " + (TextUtils.isEmpty(authResp.code) ? authResp.code : "***") );
				DebugConfig.log("000", "resp.state = " + authResp.state );
				DebugConfig.log("000", "resp.url = " + authResp.url );
				// With an empty code nothing is requested and the activity stays open.
				if (!TextUtils.isEmpty(authResp.code))
					requestAccessToken(authResp.code);
			} else {
				Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
				finish();
			}
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			if (resp.getType() == 1) {
				Toast.makeText(context, "取消授权", Toast.LENGTH_SHORT).show();
				WeChatAuth.getInstance().notifyCancel();
			} else {
				Toast.makeText(context, "取消分享", Toast.LENGTH_SHORT).show();
			}
			finish();
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			if (resp.getType() == 1) {
				Toast.makeText(context, "授权失败", Toast.LENGTH_SHORT).show();
				WeChatAuth.getInstance().notifyFailure();
			} else {
				Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
			}

			finish();
			break;
		// Communication errors, send failures, unsupported requests and any other code show no
		// toast, notify no listener and leave the activity open.
		case BaseResp.ErrCode.ERR_COMM:
			break;
		case BaseResp.ErrCode.ERR_SENT_FAILED:
			break;
		case BaseResp.ErrCode.ERR_UNSUPPORT:
			break;
		default:
			break;
		}
	}

}

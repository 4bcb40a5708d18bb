/*
 * Click handler for a two-button dialog: it opens the login screen flagged as a re-login, closes
 * the dialog and marks the app as logged out.
 */
package com.bralafen.constants;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.bralafen.SFApp;
import com.bralafen.activity.LoginActivity;
import com.bralafen.widgets.TwoBtnDialog;

final class ErrorCodeConst$1 implements View.OnClickListener {
	final Context context;
	final TwoBtnDialog dialog;

	ErrorCodeConst$1(Context context, TwoBtnDialog dialog) {
		this.context = context;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Reports the click to the event tracer before any handling.
		NBSEventTrace.onClickEvent(v);

		Intent intent = new Intent(context, LoginActivity.class); // 跳转到登陆界面
		// Sets the boolean extra reLogin to true for the login screen to read.
		intent.putExtra("reLogin", true);
		context.startActivity(intent);
		dialog.dismiss(); // 隐藏提示窗口
		SFApp.instance.setLoggedIn(false); // 设置未登陆状态
	}
}

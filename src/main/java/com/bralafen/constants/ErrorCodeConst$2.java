/*
 * Click handler for the other dialog button: it only closes the dialog and marks the app as logged
 * out, without opening the login screen.
 */
package com.bralafen.constants;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.bralafen.SFApp;
import com.bralafen.widgets.TwoBtnDialog;

final class ErrorCodeConst$2 implements View.OnClickListener
{
	final TwoBtnDialog dialog;

	ErrorCodeConst$2(TwoBtnDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
        NBSEventTrace.onClickEvent(v);
		dialog.dismiss();
		SFApp.instance.setLoggedIn(false); // 设置未登陆状态
	}
}

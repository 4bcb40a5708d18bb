/*
 * Asks the user to log in with a two-button dialog: cancel only dismisses it, while confirm starts
 * LoginActivity and then dismisses it. Views are injected from the inflated root before that root
 * becomes the content view.
 */
package com.bralafen.widgets;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.bralafen.R;
import com.bralafen.activity.LoginActivity;

public class LoginTipDialog extends Dialog {
	@ViewInject(R.id.dialog_two_btn_title)
	private TextView titleView;

	@ViewInject(R.id.dialog_two_btn_content)
	private TextView contentView;

	@ViewInject(R.id.dialog_two_btn_cancel)
	private Button cancelButton;

	@ViewInject(R.id.dialog_two_btn_sure)
	private Button sureButton;

	private View rootView;

	@SuppressLint("InflateParams")
	public LoginTipDialog(final Context context) {
		super(context, R.style.dialog_style);
		rootView = LayoutInflater.from(context).inflate(R.layout.dialog_two_btn, null);

		// Injection works on rootView directly, so it can run before setContentView; the text
		// setters below need the injected fields.
		ViewUtils.inject(this, rootView);
		this.setContentView(rootView);

		titleView.setText("未登录");
		contentView.setText("登录后可以使用更多功能");

		cancelButton.setText("取消");
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				dismiss();
			}
		});

		sureButton.setText("登录");
		sureButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// context is final because this listener captures it to start the activity.
				context.startActivity(new Intent(context, LoginActivity.class));
				dismiss();
			}
		});

	}
}

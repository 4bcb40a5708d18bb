/*
 * Fills the dialog_btn layout inside BaseDialog with a title, a message and up to two buttons, and
 * wires the caller's listeners straight to those buttons.
 */
package com.bralafen.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bralafen.R;
import com.bralafen.utils.StringUtils;

@SuppressLint("InflateParams")
public class BtnDialog extends BaseDialog {
	private TextView contentView;
	private Button okButton;
	private Button cancelButton;

	public BtnDialog(Context context, String title, String content, String okName, String cancelName, View.OnClickListener okListener,
			View.OnClickListener cancelListener) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_btn, null);
		addView(view);

		contentView = (TextView) findViewById(R.id.dialog_tv_content);

		okButton = (Button) findViewById(R.id.dialog_btn_ok);
		// Visibility is decided from the raw names before defaults are substituted, so an empty
		// name hides its button even though the button still receives the default text below.
		okButton.setVisibility(TextUtils.isEmpty(okName) ? View.GONE : View.VISIBLE);

		cancelButton = (Button) findViewById(R.id.dialog_btn_cancel);
		cancelButton.setVisibility(TextUtils.isEmpty(cancelName) ? View.GONE : View.VISIBLE);

		// An empty title falls back to a fixed prompt text.
		title = StringUtils.isEmpty(title) ? "提示" : title;
		setTitle(title);

		contentView.setText(content);

		okName = StringUtils.isEmpty(okName) ? "确定" : okName;
		okButton.setText(okName);
		okButton.setOnClickListener(okListener);

		cancelName = StringUtils.isEmpty(cancelName) ? "取消" : cancelName;
		cancelButton.setText(cancelName);
		cancelButton.setOnClickListener(cancelListener);
	}
}

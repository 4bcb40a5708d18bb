/*
 * Builds a two-button dialog from the dialog_two_btn layout and offers setters that write straight
 * into its four bound views. The cancel button starts with a listener that dismisses the dialog,
 * and any later cancel setter replaces it. The confirm button has no listener until the caller
 * gives one.
 */
package com.bralafen.widgets;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.bralafen.R;

/**
 * Dialog with a title, a message, a cancel and a confirm button. Cancel closes it unless the
 * caller sets its own listener.
 */
public class TwoBtnDialog extends Dialog {
	private TextView titleView;
	private TextView contentView;
	private Button cancelButton;
	private Button sureButton;

	boolean checked;

	@SuppressLint("InflateParams")
	public TwoBtnDialog(Context context) {
		super(context, R.style.dialog_style);
		// The layout is inflated with no parent, so its root attributes are not applied against a
		// container; SuppressLint silences the lint warning about that.
		View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_two_btn, null);
		// Bound by hand: injection would only bind the fields of a subclass (DownloadTipDialog).
		titleView = (TextView) rootView.findViewById(R.id.dialog_two_btn_title);
		contentView = (TextView) rootView.findViewById(R.id.dialog_two_btn_content);
		cancelButton = (Button) rootView.findViewById(R.id.dialog_two_btn_cancel);
		sureButton = (Button) rootView.findViewById(R.id.dialog_two_btn_sure);
		setContentView(rootView);

		// These default labels read as Cancel and OK; setConfirmButton and setCancelButton
		// overwrite them.
		cancelButton.setText("取消");
		sureButton.setText("确定");
		setCancelClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// Dismissing is the default cancel behaviour. A listener passed to
				// setCancelClickListener replaces this one entirely, so it must dismiss the dialog
				// itself if the dialog should close.
				dismiss();
			}
		});
	}

	public void setTitleText(String title) {
		titleView.setText(title);
	}

	@Override
	public void setTitle(int titleId) {
		// Overrides Dialog.setTitle so the resource text goes into the layout's own title view
		// rather than the window title.
		titleView.setText(titleId);
	}

	public void setContentText(String content) {
		contentView.setText(content);
	}

	public void setContentText(int contentId) {
		contentView.setText(contentId);
	}

	public void setConfirmClickListener(View.OnClickListener listener) {
		// Confirm never dismisses on its own; the given listener decides whether the dialog
		// closes.
		sureButton.setOnClickListener(listener);
	}

	public void setCancelClickListener(View.OnClickListener listener) {
		cancelButton.setOnClickListener(listener);
	}

	public void setConfirmButton(String text, View.OnClickListener listener) {
		sureButton.setText(text);
		setConfirmClickListener(listener);
	}

	public void setCancelButton(String text, View.OnClickListener listener) {
		cancelButton.setText(text);
		setCancelClickListener(listener);
	}
}

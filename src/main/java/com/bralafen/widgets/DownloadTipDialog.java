/*
 * A two-button dialog with the download title and message. Its confirm button passes the click to
 * NBSEventTrace, then to the caller's listener, and then dismisses the dialog.
 */
package com.bralafen.widgets;

import android.content.Context;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.bralafen.R;
import com.bralafen.SFApp;

public class DownloadTipDialog extends TwoBtnDialog {
	public DownloadTipDialog(Context context, final View.OnClickListener listener) {
		super(context);
		setTitle(R.string.dialog_download_title);
		setContentText(R.string.dialog_download_content);

		setConfirmButton(SFApp.instance.getString(R.string.dialog_download_confirm),
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						NBSEventTrace.onClickEvent(view);
						listener.onClick(view);
						dismiss();
					}
				});
	}
}

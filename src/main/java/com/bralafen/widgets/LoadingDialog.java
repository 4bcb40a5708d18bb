/*
 * Builds a dialog in the dialog_style theme whose only content is an indeterminate ProgressBar.
 * Touching outside does not dismiss it.
 */
package com.bralafen.widgets;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.bralafen.R;

/**
 * Spinner shown while a request runs.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.dialog_style);
		setContentView(new ProgressBar(context));
		setCanceledOnTouchOutside(false);
	}
}

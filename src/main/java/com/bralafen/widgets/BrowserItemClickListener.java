/*
 * Handles taps in a BrowserDialog's app list. A tap on a row enables both buttons and records that
 * row's package name, and a second tap on the same row launches that package at once.
 */
package com.bralafen.widgets;

import android.view.View;
import android.widget.AdapterView;

class BrowserItemClickListener implements AdapterView.OnItemClickListener {

	final BrowserDialog dialog;

	BrowserItemClickListener(BrowserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		dialog.onceButton.setEnabled(true);
		dialog.onceButton.setOnClickListener(dialog);
		dialog.alwaysButton.setEnabled(true);
		dialog.alwaysButton.setOnClickListener(dialog);
		// selectedPackage still holds the previous tap at this point, so a match means the same
		// row was tapped twice; it must be non-null before the first tap or equals throws.
		if (dialog.selectedPackage
				.equals(dialog.resolveInfos.get(position).activityInfo.packageName)) {
			dialog.launchPackage(dialog.selectedPackage);
		}
		view.setSelected(true);
		dialog.selectedPackage = dialog.resolveInfos.get(position).activityInfo.packageName;
	}

}

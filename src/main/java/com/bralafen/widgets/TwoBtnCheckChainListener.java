/*
 * Copies each check change of a compound button into TwoBtnDialog.checked, then passes the same
 * event to the listener given at construction.
 */
package com.bralafen.widgets;

import android.widget.CompoundButton;

class TwoBtnCheckChainListener implements CompoundButton.OnCheckedChangeListener {

	final TwoBtnDialog dialog;
	final CompoundButton.OnCheckedChangeListener listener;

	TwoBtnCheckChainListener(TwoBtnDialog dialog, CompoundButton.OnCheckedChangeListener aListener) {
		this.dialog = dialog;
		listener = aListener;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		dialog.checked = isChecked;
		// The dialog field is set first, so the chained listener already sees the new value; that
		// listener must be non-null.
		listener.onCheckedChanged(buttonView, isChecked);
	}

}

/*
 * Records every check change of a compound button in the TwoBtnDialog's checked field and does
 * nothing else.
 */
package com.bralafen.widgets;

import android.widget.CompoundButton;

class TwoBtnCheckListener implements CompoundButton.OnCheckedChangeListener {

	final TwoBtnDialog dialog;

	TwoBtnCheckListener(TwoBtnDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		dialog.checked = isChecked;
	}

}

/*
 * Whenever the dialog it is attached to is dismissed, GetMoneyActivity sets RESULT_OK for its
 * caller and finishes; the result is the same however the dialog was closed.
 */
package com.bralafen.activity;

import android.app.Activity;
import android.content.DialogInterface;

class WithdrawDismissListener implements DialogInterface.OnDismissListener {

    final GetMoneyActivity activity;

    WithdrawDismissListener(GetMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}

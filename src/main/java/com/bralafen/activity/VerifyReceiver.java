/*
 * Passes the extras bundle of each broadcast it receives straight to the verification presenter's
 * onSmsReceived, doing no filtering of its own.
 */
package com.bralafen.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class VerifyReceiver extends BroadcastReceiver {

    final VerifyMobileActivity activity;

    VerifyReceiver(VerifyMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.presenter.onSmsReceived(intent.getExtras());
    }
}

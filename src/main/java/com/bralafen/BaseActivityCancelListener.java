/*
 * Cancel handler for BaseActivity's re-login dialog; it keeps the activity but does nothing, so
 * cancelling only closes the dialog.
 */
package com.bralafen;

import android.content.DialogInterface;

class BaseActivityCancelListener implements DialogInterface.OnCancelListener {

    final BaseActivity activity;

    BaseActivityCancelListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
    }
}

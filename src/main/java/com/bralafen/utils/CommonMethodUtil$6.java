/*
 * On click, dismisses a TwoBtnDialog and clears the version notification without starting any
 * download.
 */
package com.bralafen.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.bralafen.constants.AppConstants;
import com.bralafen.widgets.TwoBtnDialog;

final class CommonMethodUtil$6 implements View.OnClickListener {
    final TwoBtnDialog dialog;
    final Context context;

    CommonMethodUtil$6(TwoBtnDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Cancels versionNotifyId, the same id the download-starting listener clears, so closing
        // the prompt also leaves no notification behind.
        dialog.dismiss();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(AppConstants.NotificationId.versionNotifyId);
    }
}

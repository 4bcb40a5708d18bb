/*
 * Handles a click on a TwoBtnDialog button: if UpdateService is already running it only shows a
 * toast, otherwise it starts that service with the url and version_name extras UpdateService
 * reads. Either way the dialog closes and the version notification is cleared.
 */
package com.bralafen.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.bralafen.constants.AppConstants;
import com.bralafen.service.UpdateService;
import com.bralafen.widgets.TwoBtnDialog;

final class CommonMethodUtil$5 implements View.OnClickListener {
    final Context context;
    final String apkUrl;
    final String versionName;
    final TwoBtnDialog dialog;

    CommonMethodUtil$5(Context context, String apkUrl, String versionName, TwoBtnDialog dialog) {
        this.context = context;
        this.apkUrl = apkUrl;
        this.versionName = versionName;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // The check keeps a second tap from starting another download while one is in progress.
        if(AppUtils.isServiceRunning(UpdateService.class.getName())) {
            ToastUtil.show(context, "正在下载中···");
        } else {
            Intent intent = new Intent(context, UpdateService.class);
            intent.putExtra("url", apkUrl);
            intent.putExtra("version_name", versionName);
            context.startService(intent);
        }
        // Runs on both branches, so the dialog never stays open after a tap.
        dialog.dismiss();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(AppConstants.NotificationId.versionNotifyId);
    }
}

/*
 * Reports the progress of an app-update download in the update fragment's progress bar and in a
 * notification, using the fragment's notification id so each notify replaces the last one. When
 * the download finishes, the file is checked and installed; a missing or invalid file goes down
 * the failure path.
 */
package com.bralafen.fragment;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bralafen.R;
import com.bralafen.SFApp;
import com.bralafen.activity.MainActivity;
import com.bralafen.utils.ApkUtil;
import com.bralafen.utils.FileUtils;

import java.io.File;

class UpdateDownloadCallback extends RequestCallBack<File> {

    final UpdateFragment fragment;
    final NotificationCompat.Builder builder;

    UpdateDownloadCallback(UpdateFragment fragment, NotificationCompat.Builder builder) {
        this.fragment = fragment;
        this.builder = builder;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // Re-enables the confirm button so the user can try the update again.
        fragment.confirmButton.setEnabled(true);
        builder.setAutoCancel(true);
        builder.setSmallIcon(android.R.drawable.stat_sys_download_done);
        builder.setContentText(SFApp.instance.getString(R.string.notice_update_failed));
        // Tapping the failure notification opens MainActivity.
        builder.setContentIntent(PendingIntent
                .getActivity(fragment.context, fragment.notificationId, new Intent(
                        fragment.context, MainActivity.class),
                        PendingIntent.FLAG_UPDATE_CURRENT));
        fragment.notificationManager.notify(fragment.notificationId, builder.build());
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        // Percent uses long arithmetic before the cast. For example, 3,000,000 of 12,000,000 bytes
        // gives 25.
        int progress = Math.round(100L * current / total);
        fragment.progressBar.setProgress(progress);
        fragment.progressText
                .setText(String.format(SFApp.instance.getString(R.string.downloading_progress),
                                progress + "%")
                );
        // A determinate bar with a maximum of 100 that matches the percentage.
        builder.setProgress(100, progress, false);
        builder.setContentText(String.format(
                SFApp.instance.getString(R.string.notice_update_content),
                progress + "%"
        ));
        builder.setContentIntent(PendingIntent
                .getActivity(fragment.context, fragment.notificationId, new Intent(
                        fragment.context, MainActivity.class),
                        PendingIntent.FLAG_UPDATE_CURRENT));
        fragment.notificationManager.notify(fragment.notificationId, builder.build());
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        File apk = responseInfo.result;
        // Builds a view intent for the APK, so tapping the notification opens the package
        // installer.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk),
                "application/vnd.android.package-archive");
        builder.setContentIntent(PendingIntent.getActivity(fragment.context,
                fragment.notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        builder.setAutoCancel(true);
        builder.setSmallIcon(android.R.drawable.stat_sys_download_done);
        // Installs only a file that exists and passes the APK check. Otherwise onFailure
        // re-enables the button and replaces the content intent with the MainActivity one.
        if (apk.exists()
                && ApkUtil.isApkValid(SFApp.instance, apk.getAbsolutePath())) {
            FileUtils.installApk(fragment.context, apk.getAbsolutePath());
        } else {
            onFailure(null, "");
        }
        // Runs after either branch, so on failure the failure notification is posted a second
        // time.
        fragment.notificationManager.notify(fragment.notificationId, builder.build());
    }
}

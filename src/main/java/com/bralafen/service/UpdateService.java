/*
 * Downloads a new app package in the background. Each start command resolves the save directory,
 * records the start time, clears notification 0, builds the file name from the version_name extra
 * and checks that it stays inside that directory, then starts the download from the url extra with
 * an UpdateCallback tied to this service. Progress and results reach the rest of the app as
 * UpdateEvent posts on the default EventBus through notifyState. Destroying the service clears its
 * notifications and cancels any running download.
 */
package com.bralafen.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.lidroid.xutils.http.HttpHandler;
import com.bralafen.R;
import com.bralafen.constants.AppConstants;
import com.bralafen.event.UpdateEvent;
import com.bralafen.utils.ApiRequestUtils;
import com.bralafen.utils.Logger;
import com.bralafen.utils.PreferenceUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;

/**
 * 应用内更新，后台下载新版本任务
 */
public class UpdateService extends Service {

    NotificationManager notificationManager;   //通知管理
    NotificationCompat.Builder notificationBuilder; //通知状态
    private HttpHandler<File> downloadHandler;              //下载操作对象
    Context context;           //上下文环境
    String savePath = "";    //文件保存路径
    String fileName = "bralafen"; //文件名称
    private UpdateEvent updateEvent;
    private String versionName = "";
    private String downloadUrl = "";

    /**
     * Shows notification id 0, the same id onStartCommand cancels; it reads context, so onCreate
     * must have run first.
     */
    final void showNotification() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent();
        PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder.setSmallIcon(R.drawable.ic_notice_21);
        notificationBuilder.setDefaults(NotificationCompat.DEFAULT_LIGHTS);
        notificationBuilder.setTicker("正在下载新版本...");
        notificationBuilder.setContentIntent(intent);
        notificationBuilder.setContentTitle(getString(R.string.app_name));
        notificationBuilder.setContentText("下载新版本");
        notificationBuilder.setAutoCancel(true);
        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * State 1 attaches the full file path, for example savePath "/sdcard/update" with fileName
     * "bralafen_2.1.apk" gives "/sdcard/update/bralafen_2.1.apk"; state 3 attaches progress; other
     * states post the state alone. The same UpdateEvent object is reused, so data from earlier
     * posts stays on it.
     */
    final void notifyState(int state, int progress) {
        updateEvent.setState(state);  //更新状态码
        switch (state) {
            case 1:
                Bundle bundle = new Bundle();
                bundle.putString("path", savePath +  File.separator + fileName);
                updateEvent.setData(bundle);
                break;
            case 3:
                updateEvent.setProgress(progress);
                break;
            default:
                break;
        }
        EventBus.getDefault().post(updateEvent);
    }


    private void startDownload(String url) {
        Logger.getInstance().debug(url);
        // Keeps the handler so onDestroy can cancel the transfer.
        downloadHandler = ApiRequestUtils.download(url, savePath + "/" + fileName, true, new UpdateCallback(this));
    }


    /**
     * 获取文件保存目录
     */
    private String getSaveDir() {
        String path = AppConstants.DownloadPaths.UPDATE_PATH;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    /**
     * 判断文件名是否位于保存目录下
     */
    private boolean isInSaveDir(String name) {
        try {
            // Canonical paths resolve ".." and links, so version "1/../../x" gives name
            // "bralafen_1/../../x.apk", which resolves to the save directory's parent and makes
            // the check return false.
            File dir = new File(savePath).getCanonicalFile();
            File file = new File(dir, name).getCanonicalFile();
            return dir.equals(file.getParentFile());
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside, so no download starts.
            return false;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        updateEvent = new UpdateEvent();
    }

    @Override
    public void onDestroy() {
        if(notificationManager != null)
            notificationManager.cancelAll();
        if(downloadHandler != null)
            downloadHandler.cancel();
        this.stopSelf();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Must run before isInSaveDir, which resolves names against savePath.
        savePath = getSaveDir();
        PreferenceUtil.putLong(context, "start_time", System.currentTimeMillis());
        //取消通知信息
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(0);
        // A null intent, as when the system restarts the service, returns before any download.
        if(intent == null) {
            return Service.START_NOT_STICKY;
        }
        else {
            if(intent.hasExtra("version_name")) {
                versionName = intent.getStringExtra("version_name");
                String name = "bralafen_" + versionName +".apk";
                // A rejected name returns without downloading and leaves fileName as it was.
                if(!isInSaveDir(name)) {
                    return Service.START_NOT_STICKY;
                }
                fileName = name;
            }
            // Without version_name the download uses the default "bralafen" or the last accepted
            // name.
            if(intent.hasExtra("url")) {
                downloadUrl = intent.getStringExtra("url");
                startDownload(downloadUrl);
            }
            return Service.START_NOT_STICKY;
        }
    }
}

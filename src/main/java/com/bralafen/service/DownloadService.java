package com.bralafen.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.lidroid.xutils.exception.DbException;
import com.bralafen.download.DownloadManager;

/**
 * Keeps the app's one download manager. It is made on the first request, with the application
 * context; the service runs while it does, and stops the downloads and saves their states when it
 * is destroyed.
 */
public class DownloadService extends Service {

    private static DownloadManager downloadManager;

    public static DownloadManager getDownloadManager(Context context) {
        if (downloadManager == null) {
            // The application context keeps the manager from holding on to an activity.
            Context appContext = context.getApplicationContext();
            downloadManager = new DownloadManager(appContext);
            // The service is started only when the manager is first made.
            appContext.startService(new Intent(appContext, DownloadService.class));
        }
        return downloadManager;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // This service is only started, never bound.
        return null;
    }

    @Override
    public void onDestroy() {
        if (downloadManager != null) {
            try {
                downloadManager.cancelAllDownloads();
                // Cancelling first means the states saved are the ones after stopping.
                downloadManager.saveAllStates();
            } catch (DbException e) {
                e.printStackTrace();
            }
            // Cleared so that the next getDownloadManager makes a new manager and starts the
            // service again.
            downloadManager = null;
        }
        super.onDestroy();
    }
}

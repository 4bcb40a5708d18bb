/*
 * Handles DownloadManager broadcasts: for a finished download it looks up the file's content URI
 * by download id and passes it to FileUtils.openFile, while a notification click is accepted and
 * does nothing.
 */
package com.bralafen.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bralafen.utils.FileUtils;
import com.bralafen.utils.LogUtils;

public class DownloadReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		DownloadManager downloadManager = (DownloadManager) context.getSystemService(
				Context.DOWNLOAD_SERVICE);
		String action = intent.getAction();
		LogUtils.d(action);
		switch (action) {
			case DownloadManager.ACTION_DOWNLOAD_COMPLETE:
				// -1 is returned when the intent carries no download id.
				long reference = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
				Uri uri = downloadManager.getUriForDownloadedFile(reference);
				FileUtils.openFile(context, uri);
				break;
			case DownloadManager.ACTION_NOTIFICATION_CLICKED:

				break;
		}
	}


}

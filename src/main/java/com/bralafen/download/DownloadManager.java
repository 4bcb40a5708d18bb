/*
 * Runs file downloads through xUtils HttpUtils, keeps each DownloadInfo's state in the database,
 * and reports progress through EventBus and a status-bar notification. The constructor loads
 * stored DownloadInfo rows into downloads. startDownload and resumeDownload create an HttpHandler
 * and register it, together with its DownloadCallback, in SparseArrays keyed by the info id. Each
 * callback event copies the handler's state into the info, saves it, posts a DownloadEvent and,
 * when notifications are enabled, updates the notification whose id is the info id. Cancel and
 * delete reattach the callback before cancelling, so results still flow through the same callback
 * path.
 */
package com.bralafen.download;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.SparseArray;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bralafen.R;
import com.bralafen.SFApp;
import com.bralafen.activity.MainActivity;
import com.bralafen.entity.DownloadInfo;
import com.bralafen.event.DownloadEvent;
import com.bralafen.utils.FileUtils;
import com.bralafen.utils.LogUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadManager {

    /**
     * All known downloads: the rows loaded at construction plus every info passed to
     * startDownload. deleteDownload removes entries by id, and getDownloads returns this list
     * itself.
     */
    private List<DownloadInfo> downloads;
    /**
     * The shared DbUtils from SFApp. Every state change is written with saveOrUpdate; a
     * DbException is printed and otherwise ignored everywhere except saveAllStates.
     */
    private DbUtils db;

    private Context context;
    /**
     * Keyed by DownloadInfo id. Entries are reused by resumeDownload, cancelDownload and
     * deleteDownload instead of being created again.
     */
    private SparseArray<DownloadCallback> callbacks;
    /**
     * Keyed by DownloadInfo id. Callbacks read the live HttpHandler state from here, so an info
     * with no entry keeps whatever state it already had.
     */
    private SparseArray<HttpHandler<File>> handlers;
    /**
     * Pool size applied to each new HttpUtils in startDownload and resumeDownload; a change
     * affects only later calls.
     */
    private int maxThreads = 3;

    /**
     * Checked on every callback event. Turning it off stops further notification updates but
     * leaves any notification already shown in place.
     */
    private boolean notificationEnabled = true;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;

    public DownloadManager(Context context) {
        this.context = context;
        db = SFApp.dbUtils;
        // A read failure is printed and leaves downloads null; the next check replaces null with
        // an empty list.
        try {
        	downloads = db.findAll(DownloadInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        if(downloads == null) {
        	downloads = new ArrayList<DownloadInfo>();
        }
        callbacks = new SparseArray<DownloadCallback>();
        handlers = new SparseArray<HttpHandler<File>>();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(context);
    }

    private void cancelNotification(int notificationId) {
        notificationManager.cancel(notificationId);
    }

    /**
     * Removes only the first entry whose id matches; an id not in the list leaves the list
     * unchanged. Removing by index inside the loop is safe for the iteration because the loop
     * breaks right after the removal.
     */
    private void removeDownloadById(int id) {
		for (int i = 0; i < downloads.size(); i++) {
			DownloadInfo downloadInfo = downloads.get(i);
			if (downloadInfo.getId() == id) {
				downloads.remove(i);
				break;
			}
		}
    }
    
    /**
     * The notification id and the PendingIntent request code are both the info id, so each
     * download gets its own notification and its own intent. FLAG_UPDATE_CURRENT replaces an
     * existing intent for that request code.
     */
    private void showStartNotification(DownloadInfo info) {
        notificationBuilder.setContentTitle(info.getFileName());
        notificationBuilder.setContentText(context.getString(R.string.notice_content_download_start));
        notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download);
        notificationBuilder.setAutoCancel(false);

        Intent intent = new Intent(context, MainActivity.class);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(
                context,
                info.getId(),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
        notificationBuilder.setContentIntent(resultPendingIntent);

        notificationManager.notify(info.getId(), notificationBuilder.build());
    }

    /**
     * Called from onLoading on each progress tick. Because it reuses the info id, it replaces the
     * start notification in place. The text fills the format string with the progress plus a
     * percent sign, e.g. 42 becomes "42%".
     */
    private void showProgressNotification(DownloadInfo info) {
        // The builder is shared by all downloads: title, icon and auto-cancel are set for this one.
        notificationBuilder.setContentTitle(info.getFileName());
        notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download);
        notificationBuilder.setAutoCancel(false);
        // The maximum is 100 because progress is already a percentage, and the bar is determinate.
        notificationBuilder.setProgress(100, info.getProgress(), false);
        notificationBuilder.setContentText(String.format(context.getString(R.string.notice_content_progress), info.getProgress() + "%"));

        Intent intent = new Intent(context, MainActivity.class);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(
                context,
                info.getId(),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
        notificationBuilder.setContentIntent(resultPendingIntent);
        notificationManager.notify(info.getId(), notificationBuilder.build());
    }

    /**
     * The outcome is chosen by comparing getStateValue with SUCCESS. On success the notification
     * shows a full bar, the done icon and an intent that opens the file as an Android package, and
     * installation also starts at once through FileUtils.installApk. Any other state shows an
     * empty bar and an intent back to MainActivity. Auto-cancel is on, so tapping the notification
     * dismisses it.
     */
    private void showFinishNotification(DownloadInfo info) {
        notificationBuilder.setContentTitle(info.getFileName());
        notificationBuilder.setContentText(context.getString(info.getStateValue() == HttpHandler.State.SUCCESS.value() ? R.string.notice_content_download_success : R.string.notice_content_download_fail));
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download_done);
        notificationBuilder.setProgress(100, info.getStateValue() == HttpHandler.State.SUCCESS.value() ? 100 : 0, false);
        if(info.getStateValue() == HttpHandler.State.SUCCESS.value()) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(info.getPath())), "application/vnd.android.package-archive");
            PendingIntent resultPendingIntent = PendingIntent.getActivity(
                    context,
                    info.getId(),
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
            );
            notificationBuilder.setContentIntent(resultPendingIntent);

            FileUtils.installApk(context, info.getPath());
        } else {
            Intent intent = new Intent(context, MainActivity.class);
            PendingIntent resultPendingIntent = PendingIntent.getActivity(
                    context,
                    info.getId(),
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
            );
            notificationBuilder.setContentIntent(resultPendingIntent);
        }

        notificationManager.notify(info.getId(), notificationBuilder.build());
    }
  
    /**
     * One callback per download id. It holds the DownloadInfo it updates and a single
     * DownloadEvent that is reused: every post sends the same event object, with the info set
     * again.
     */
    public class DownloadCallback extends RequestCallBack<File> {

    	private DownloadInfo info;
    	private DownloadEvent event;
    	
		public DownloadCallback(DownloadInfo info) {
			super();
			this.info = info;
			event = new DownloadEvent();
		}

		@Override
		public void onCancelled() {
			// The state is taken from the handler only if one is registered; otherwise the info is
			// saved unchanged. The notification is removed rather than replaced by a finish
			// message.
			HttpHandler<File> handler = handlers.get(info.getId());
			if(handler != null) {
				info.setState(handler.getState());
				info.setStateValue(info.getState().value());
			}
			try {
				db.saveOrUpdate(info);
			} catch (DbException e) {
				e.printStackTrace();
			}

			event.setInfo(info);
			EventBus.getDefault().post(event);
            if(notificationEnabled) {
                cancelNotification(info.getId());
            }
		}

		@Override
		public void onFailure(HttpException error, String msg) {
		    error.printStackTrace();
		    LogUtils.d(msg);
			File file = new File(info.getPath());
            LogUtils.d(file.length() + "_" + info.getSize());
            // The failure is treated as success when the target file already exists with exactly
            // the size recorded by onLoading, e.g. a 1048576-byte file with getSize() 1048576.
            // onSuccess then runs with a ResponseInfo wrapping that file, and it does the save,
            // the event and the finish notification.
            if(file.exists() && file.length() == info.getSize()) {
                info.setState(HttpHandler.State.SUCCESS);
                info.setStateValue(info.getState().value());
                onSuccess(new ResponseInfo<File>(null, new File(info.getPath()), false));
            } else {
                // FAILURE is set only when a handler is registered; without one, the stored state
                // is kept.
                HttpHandler<File> handler = handlers.get(info.getId());
                if(handler != null) {
                    info.setState(HttpHandler.State.FAILURE);
                    info.setStateValue(info.getState().value());
                }
                try {
                    db.saveOrUpdate(info);
                } catch (DbException e) {
                    e.printStackTrace();
                }

                event.setInfo(info);
                EventBus.getDefault().post(event);
                if(notificationEnabled) {
                    showFinishNotification(info);
                }
            }
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			HttpHandler<File> handler = handlers.get(info.getId());
			if(handler != null) {
				info.setState(handler.getState());
				info.setStateValue(handler.getState().value());
			}
			// The size is refreshed from the response total on every tick. onFailure later
			// compares the file length with this value.
			info.setSize(total);
			info.setCurrSize(current);
			// Computed in long arithmetic, so 100 * current does not overflow for large files,
			// e.g. current 512000 of total 2048000 gives 25. A total of 0 or less gives 0 instead
			// of dividing by zero.
			info.setProgress(total > 0 ? (int) (100 * current / total) : 0);
			// The row is written on every progress tick, along with an event and a notification
			// update.
			try {
				db.saveOrUpdate(info);
			} catch (DbException e) {
				e.printStackTrace();
			}
	        
			event.setInfo(info);
			EventBus.getDefault().post(event);
            if(notificationEnabled) {
                showProgressNotification(info);
            }
		}

		@Override
		public void onStart() {
			// Runs when the request begins: it copies the handler state, saves, posts the event
			// and shows the start notification.
			HttpHandler<File> handler = handlers.get(info.getId());
			if(handler != null) {
				info.setState(handler.getState());
				info.setStateValue(info.getState().value());
			}
			try {
				db.saveOrUpdate(info);
			} catch (DbException e) {
				e.printStackTrace();
			}

			event.setInfo(info);
			EventBus.getDefault().post(event);
            if(notificationEnabled) {
                showStartNotification(info);
            }
		}

		@Override
		public void onSuccess(ResponseInfo<File> responseInfo) {
            LogUtils.d(responseInfo.result.getAbsolutePath());
            // The path and the SUCCESS state are set only when a handler is registered for this
            // id. The size-match path in onFailure sets SUCCESS itself first, so the finish
            // notification still reports success there.
            HttpHandler<File> handler = handlers.get(info.getId());
            if(handler != null) {
				info.setPath(responseInfo.result.getAbsolutePath());
				info.setState(HttpHandler.State.SUCCESS);
				info.setStateValue(info.getState().value());
			}
			try {
				db.saveOrUpdate(info);
			} catch (DbException e) {
				e.printStackTrace();
			}

			event.setInfo(info);
			EventBus.getDefault().post(event);
            if(notificationEnabled) {
                showFinishNotification(info);
            }
		}
    }
   
    /**
     * Starts a new request, stamps the creation time, records the handler's initial state and
     * clears the delete flag, then saves the info and registers it. The info is appended without a
     * check, so starting an id that is already listed adds a second entry. For that id, the
     * handlers and callbacks entries are simply overwritten. Returns the same info object.
     */
    public DownloadInfo startDownload(DownloadInfo info) {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configRequestThreadPoolSize(maxThreads);
        info.setcTime(System.currentTimeMillis());
        DownloadCallback callback = new DownloadCallback(info);
        HttpHandler<File> handler = httpUtils.download(info.getUrl(), info.getPath(), info.isAutoResume(), info.isAutoRename(), callback);
        info.setState(handler.getState());
        info.setStateValue(info.getState().value());
        info.setDelete(false);
        try {
			db.saveOrUpdate(info);
		} catch (DbException e) {
            e.printStackTrace();
		}
        downloads.add(info);
		handlers.put(info.getId(), handler);
		callbacks.put(info.getId(), callback);
		return info;
    }

    /**
     * Starts a new request for an existing info, reusing the registered callback if there is one.
     * That callback keeps updating the DownloadInfo it was created with, which may not be the
     * object passed here. The info is not added to downloads, so saveAllStates and
     * cancelAllDownloads do not see an entry that was never listed.
     */
    public void resumeDownload(DownloadInfo info) {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configRequestThreadPoolSize(maxThreads);
        DownloadCallback callback = callbacks.get(info.getId());
        if(callback == null) {
        	callback = new DownloadCallback(info);
        	callbacks.put(info.getId(), callback);
        }
		HttpHandler<File> handler = httpUtils.download(info.getUrl(), info.getPath(), info.isAutoResume(), info.isAutoRename(), callback);
		handlers.put(info.getId(), handler);
		info.setState(handler.getState());
		info.setStateValue(info.getState().value());
		info.setDelete(false);
	    try {
			db.saveOrUpdate(info);
		} catch (DbException e) {
            e.printStackTrace();
		}
    }
 
    /**
     * If the handler is live and not yet cancelled, the callback is reattached before cancel, so
     * onCancelled records the new state, posts the event and removes the notification. Without
     * such a handler, the info is marked CANCELLED directly and no event is posted. In both cases
     * the info is saved afterwards.
     */
    public void cancelDownload(DownloadInfo info) {
        HttpHandler<File> handler = handlers.get(info.getId());
        if(handler != null && !handler.isCancelled()) {
        	DownloadCallback callback = callbacks.get(info.getId());
        	if(callback == null) {
        		callback = new DownloadCallback(info);
				callbacks.put(info.getId(), callback);
        	}
			handler.setRequestCallBack(callback);
            handler.cancel();
        } else {
        	info.setState(HttpHandler.State.CANCELLED);
        	info.setStateValue(info.getState().value());
			info.setDelete(false);
        }
		try {
			db.saveOrUpdate(info);
		} catch (DbException e) {
            e.printStackTrace();
		}
    }
    
    /**
     * Cancels any live request the same way cancelDownload does. It then resets the info to
     * WAITING with zero bytes, posts that state and removes the notification. Finally it drops the
     * info from downloads and saves it with the delete flag set, so the database row is flagged
     * rather than removed.
     */
    public void deleteDownload(DownloadInfo info) {
        HttpHandler<File> handler = handlers.get(info.getId());
        if(handler != null && !handler.isCancelled()) {
            DownloadCallback callback = callbacks.get(info.getId());
            if(callback == null) {
            	callback = new DownloadCallback(info);
        		callbacks.put(info.getId(), callback);
            }
            handler.setRequestCallBack(callback);
            handler.cancel();
        }

        DownloadEvent downloadEvent = new DownloadEvent();
        info.setState(HttpHandler.State.WAITING);
        info.setStateValue(info.getState().value());
        info.setCurrSize(0L);
        downloadEvent.setInfo(info);
        EventBus.getDefault().post(downloadEvent);
        if(notificationEnabled) {
            cancelNotification(info.getId());
        }

        removeDownloadById(info.getId());

        try {
        	info.setDelete(true);
			db.saveOrUpdate(info);
		} catch (DbException e) {
            e.printStackTrace();
		}
    }

    /**
     * Iterating downloads directly works here because cancelDownload never adds or removes list
     * entries.
     */
    public void cancelAllDownloads() {
    	for (DownloadInfo info : downloads) {
			cancelDownload(info);
		}
    }
    
    public void deleteAllDownloads() {
    	// deleteDownload removes entries from the list, so iterate over a copy
    	for (DownloadInfo info : new ArrayList<DownloadInfo>(downloads)) {
    		deleteDownload(info);
		}
    }

	/**
	 * Refreshes each listed info's state from its handler, where one exists, and writes the whole
	 * list in one call. Unlike the other methods, it lets DbException reach the caller.
	 */
	public void saveAllStates() throws DbException {
		for (DownloadInfo info : downloads) {
			HttpHandler<File> handler = handlers.get(info.getId());
			if(handler != null) {
				info.setState(handler.getState());
				info.setStateValue(info.getState().value());
			}
		}
		
		db.saveOrUpdateAll(downloads);
	}

    public void setMaxThreads(int maxThreads) {
        this.maxThreads = maxThreads;
    }

    public void setNotificationEnabled(boolean notificationEnabled) {
        this.notificationEnabled = notificationEnabled;
    }

    /**
     * Returns the live list, not a copy, so changes the caller makes change the manager's list.
     */
    public List<DownloadInfo> getDownloads() {
        return downloads;
    }

}

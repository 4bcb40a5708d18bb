/*
 * Base for push handlers: onMessage stores the context, starts a fresh NoticeEntity and asks the
 * subclass's shouldNotify whether to go on, and showNotice then turns the filled notice into a
 * notification. The context, notice and chatEntity fields are shared state that subclasses set
 * during shouldNotify and showNotice reads afterwards, so onMessage must run first.
 */
package com.bralafen.f;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.bralafen.download.NotificationHelper;
import com.bralafen.entity.ChatEntity;
import com.bralafen.entity.NoticeEntity;
import com.bralafen.notification.BaseNotification;
import com.bralafen.notification.BigPictureNotification;
import com.bralafen.notification.BigTextNotification;
import com.bralafen.service2.UserSessionApi;
import com.bralafen.service2.impl.DefaultUserStore;

public abstract class Notifier {
	
	protected Context context;
	
	protected NoticeEntity notice;		//	need notice, notice resource

	//	user store
	protected UserSessionApi userStore = new DefaultUserStore();
	
	protected static final int STYLE_PLAIN = 0;
	
	protected static final int STYLE_BIG_TEXT = 1;
	
	protected static final int STYLE_BITMAP = 2;
	
	protected ChatEntity chatEntity;
	
	public void onMessage(Context context, JsonObject json) {
		
		this.context = context;
		
		// A new notice for each message keeps settings from an earlier push out of this one.
		notice = new NoticeEntity();
		if (shouldNotify(json)) {
			showNotice();
		}
	}
	
	/**
	 * should notify
	 */
	protected abstract boolean shouldNotify(JsonObject json);
	
	/**
	 * create notice accept notice resource
	 */
	protected void showNotice() {
		
		BaseNotification notification = null;
		if (notice != null) {
			if (!notice.isNeedNotice()){
				return;
			}
			
			// A style other than the three constants leaves notification null, so nothing is
			// shown.
			switch (notice.getNoticeStyle()) {
			case STYLE_PLAIN:
				notification = new BaseNotification(context);
				break;
			case STYLE_BIG_TEXT:
				notification = new BigTextNotification(context);
				((BigTextNotification) notification).setBigText(notice.getBigText());
				break;
			case STYLE_BITMAP:
				notification = new BigPictureNotification(context);
				((BigPictureNotification) notification).setBigPicture(notice.getBitmap());
				break;
			default:
				break;
			}
			
			if (notification != null) {
				notification.setTitle(notice.getTitle());
				notification.setText(notice.getContent());
				notification.setTicker(notice.getTicker());
				
				notification.setPriority(Notification.PRIORITY_HIGH);
				Intent intent = notice.getIntent();
				// getIntent must not return null here; each subclass sets an intent on every path
				// that reaches this point.
				Bundle bundle = new Bundle();
				bundle.putSerializable("entity", chatEntity);
				intent.putExtras(bundle);
				// The request code is the current time in milliseconds truncated to int, so each
				// notification usually gets its own PendingIntent, and FLAG_CANCEL_CURRENT only
				// replaces one that has the same code.
				notification.setContentIntent(
						PendingIntent.getActivity(context, (int)System.currentTimeMillis(), intent,
								PendingIntent.FLAG_CANCEL_CURRENT));
				
				NotificationHelper.getInstance().setNotificationFactory(notification);
				NotificationHelper.getInstance().showNotification(context, notice.getId());
			}
		}
	}
}

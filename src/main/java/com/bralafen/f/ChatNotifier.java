/*
 * Base for push handlers that turn a chat JSON payload into a stored ChatEntity and a
 * notification. shouldNotify parses the payload into the shared chatEntity field, drops it when no
 * user is logged in or the uid differs, saves it, then calls the subclass's fillNotice to fill the
 * inherited notice. It then broadcasts a list refresh and stores in shared preferences the count
 * of rows whose read column is 1.
 */
package com.bralafen.f;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.bralafen.SFApp;
import com.bralafen.entity.ChatEntity;
import com.bralafen.entity.UserEntity;
import com.bralafen.utils.ApkUtil;
import com.bralafen.utils.LogUtils;
import com.bralafen.utils.SharedPrefs;

import java.util.List;

public abstract class ChatNotifier extends Notifier {

	private void updateUnreadBadge(Context context) {
		SharedPrefs.putInt(context, "unread_num", getUnreadCount());
	}

	/**
	 * Counts ChatEntity rows whose read column is 1, the value shouldNotify stamps on each saved
	 * push message. Returns 0 when the query throws, and keeps the starting value 1 only if
	 * findAll returns null.
	 */
	protected int getUnreadCount() {
		int unread = 1;
		DbUtils db = SFApp.getDbUtils();
		try {
			List<ChatEntity> list = db.findAll(Selector.from(ChatEntity.class)
					.where("read", "=", 1));
			if (list != null) {
				unread = list.size();
			}
		} catch (DbException e) {
			e.printStackTrace();
			unread= 0;
		}
		
		return unread;
	}

	/**
	 * Called after the new message is saved, so the count includes it: with 3 such rows the text
	 * is 您有3条未读消息; with 1 it falls back to the message text, or [图片] for images, and any other
	 * type gives an empty string.
	 */
	protected String buildPreview(Context context, ChatEntity entity) {
		String displayText = "";
		
		int unreadCount = getUnreadCount();
		if (unreadCount > 1) {
			displayText = "您有" + unreadCount + "条未读消息";
		} else if (entity.getType() == ChatEntity.MESSAGE_TEXT) {
			displayText = entity.getContent();
		} else if (entity.getType() == ChatEntity.MESSAGE_IMAGE) {
			displayText = "[图片]";
		}
		
		return displayText;
	}

	@Override
	protected boolean shouldNotify(JsonObject json) {
		// Read before parsing, so it reflects the screen at the moment the push arrived.
		String activity = ApkUtil.getTopActivityName(context);
		UserEntity user = userStore.getUser();
		try {
			Gson gson = new Gson();
			// Assigned to the field before the checks, so showNotice can later attach it to the
			// notification intent.
			chatEntity = NBSGsonInstrumentation.fromJson(gson, json, ChatEntity.class);
			
			if (user == null) {
				return false;	//	skip user not logged in yet
			}
			
			LogUtils.logError("local uid->" + user.getUid() + "\npush uid->" + chatEntity.getUid());
			if(!user.getUid().equals(chatEntity.getUid())){		//	ignore messages meant for another user
				return false;
			}
			
			// Stamping read as 1 is what getUnreadCount counts afterwards.
			chatEntity.setRead(1);
			chatEntity.setPosition(0);
			try {
				DbUtils db = SFApp.getDbUtils();
				db.save(chatEntity);
			} catch (DbException e) {
				e.printStackTrace();
				return false;
			}
		
			// Runs after the save so that buildPreview's count includes this message.
			fillNotice(context, chatEntity);
			
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			return false;
		}

		//	refresh message list
		if (".activity.ChatActivity".equals(activity)) {
			Intent intent = new Intent("com.showfa88.Chat.List");
			Bundle bundle = new  Bundle();
			bundle.putSerializable("entity", chatEntity);
			intent.putExtras(bundle);
			// Only this app's receivers get the message.
			intent.setPackage(context.getPackageName());
			
			context.sendBroadcast(intent);//自定义广播,动作为“com.showfa88.Chat.List”
			// Set after fillNotice, so no subclass can turn it back on: the open ChatActivity
			// receives the entity instead of a system notification.
			notice.setNeedNotice(false);
		} else {
			// Outside the chat screen the broadcast carries no entity and has no package set.
			context
					.sendBroadcast(new Intent("com.showfa88.Chat.List"));
		}
		
		//	store the unread message count
		updateUnreadBadge(context);
		
 		return true;
	}
	
	/**
	 * Reads the stored counter with 0 as default and writes it back plus one, so 4 becomes 5.
	 */
	protected void incrementEnvelopeCount() {
		int unread = SharedPrefs.getIntOrDefault(context, "unread_num_env", 0);
		unread++;
		SharedPrefs.putInt(context, "unread_num_env", unread);
	}
	
	protected void incrementCouponsCount() {
		int unread = SharedPrefs.getIntOrDefault(context, "unread_num_coupons", 0);
		unread++;
		SharedPrefs.putInt(context, "unread_num_coupons", unread);
	}

	protected abstract void fillNotice(Context context, ChatEntity entity);
}

/*
 * Handles a version push: it reads version, url, remark and force from the JSON, records the force
 * flag, and compares the pushed version with the running one. A newer version is saved in
 * preferences, then either shown as a plain notification that opens MainActivity when the app is
 * in the foreground, or posted on EventBus as an UpdateEvent with STATE_NEW when it is not; an
 * older or equal version shows nothing.
 */
package com.bralafen.f;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.bralafen.constants.AppConstants;
import com.bralafen.AppConfig;
import com.bralafen.SFApp;
import com.bralafen.activity.MainActivity;
import com.bralafen.entity.VersionEntity;
import com.bralafen.event.UpdateEvent;
import com.bralafen.service2.AppUpdater;
import com.bralafen.utils.ApkUtil;
import com.bralafen.utils.SharedPrefs;

import de.greenrobot.event.EventBus;

public class VersionNotifier extends Notifier {

	@Override
	protected boolean shouldNotify(JsonObject json) {
		VersionEntity entity = new VersionEntity();
		// Each of the four keys must be present, since get returns null for a missing key before
		// any setter runs.
		entity.setVersion(json.get("version").getAsString());
		entity.setUrl(json.get("url").getAsString());
		entity.setRemark(json.get("remark").getAsString());
		entity.setForce(json.get("force").getAsInt());
		
		// Written for every push, even when the version is not newer.
		SharedPrefs.putBoolean(SFApp.instance, "force_update", 
				entity.getForce() == 1);
		String version = entity.getVersion();
		// Compared part by part as numbers, so "1.10.0" and "1.7" are both above "1.6.2".
		if (AppUpdater.compareVersions(version, AppConfig.VERSION_NAME) > 0) {
			notice.setTitle("首发");
			notice.setContent("首发新版本" + version);
			notice.setTicker("首发新版本" + version);
			notice.setNoticeStyle(STYLE_PLAIN);
			notice.setId(AppConstants.NotificationId.versionNotifyId);
			Intent intent = new Intent(context, MainActivity.class);
			intent.putExtra("version_update", entity);
			notice.setIntent(intent);
			
			SharedPrefs.putString(context, "sp_new_version", version);
			if (ApkUtil.isAppForeground(context)) {
				notice.setNeedNotice(true);
			} else {
				notice.setNeedNotice(false);
				//	发送新版本事件
				UpdateEvent event = new UpdateEvent();
				event.setEventState(UpdateEvent.STATE_NEW);
				Bundle extras = new Bundle();
				extras.putSerializable("version_update", entity);
				event.setExtras(extras);
				EventBus.getDefault().post(event);
			}
			
		} else {
			notice.setNeedNotice(false);
		}
		
		// Always true, so showNotice always runs and the needNotice flag alone decides whether
		// anything appears.
		return true;
	}
}

package com.bralafen.f;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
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
		VersionEntity v = new VersionEntity();
		// Missing keys throw NullPointerException; the fields version, url, remark and force are
		// all required.
		v.setVersion(json.get("version").getAsString());
		v.setUrl(json.get("url").getAsString());
		v.setRemark(json.get("remark").getAsString());
		v.setForce(json.get("force").getAsInt());
		
		// The force flag is saved before the version check, so it is written even when the version
		// is not newer.
		SharedPrefs.putBoolean3(SFApp.instance, "force_update", 
				v.getForce() == 1);
		String version = v.getVersion();
		// Compared part by part as numbers, so "1.10.0" and "1.7" are both above "1.6.2".
		if (AppUpdater.compareVersions(version, AppConfig.VERSION_NAME) > 0) {
			notice.setTitle("首发");
			notice.setContent("首发新版本" + version);
			notice.setTicker("首发新版本" + version);
			notice.setNoticeStyle(STYLE_PLAIN);
			notice.setId(1002);
			Intent intent = new Intent(context, MainActivity.class);
			intent.putExtra("version_update", v);
			notice.setIntent(intent);
			
			SharedPrefs.putString3(context, "sp_new_version", version);
			// In the foreground a system notification is shown; otherwise it is suppressed and an
			// UpdateEvent is posted instead.
			if (ApkUtil.isAppForeground(context)) {
				notice.setNeedNotice(true);
			} else {
				notice.setNeedNotice(false);
				//	发送新版本事件
				UpdateEvent e = new UpdateEvent();
				e.setEventState(UpdateEvent.STATE_NEW);
				Bundle back = new Bundle();
				back.putSerializable("version_update", v);
				e.setExtras(back);
				EventBus.getDefault().post(e);
			}
			
		} else {
			notice.setNeedNotice(false);
		}
		
		// Always true; needNotice alone decides whether showNotice shows anything.
		return true;
	}
}

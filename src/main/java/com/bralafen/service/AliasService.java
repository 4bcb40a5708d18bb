/*
 * Registers the logged-in user's alias with JPush and then reports it to the app server. onCreate
 * calls startBinding, which stops the service when there is no session, when the alias is already
 * marked as set, or when there is no network. Otherwise it calls JPushInterface.setTagAndAlias
 * from a background task. AliasCallback then reports the alias through bindAliasRequest, retries,
 * or stops, and AliasRequestCallback stops the service once the server replies.
 */
package com.bralafen.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bralafen.modules.request.ApiClient;
import com.bralafen.modules.request.UserApi;
import com.bralafen.prefs.SessionPrefs;
import com.bralafen.utils.NetworkUtil;
import com.bralafen.utils.SharedPrefs;

import java.util.HashMap;
import java.util.Map;

public class AliasService extends Service {

	static final int MAX_RETRY_COUNT = 2;
	int retryCount = 0;
	TagAliasCallback aliasCallback = new AliasCallback(this);
	private String userId;
	String alias;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		startBinding();
	}

	final void startBinding() {
		String sessionKey = SessionPrefs.getToken();
		userId = SessionPrefs.getUid();
		// The alias is the uid with "SF" appended, e.g. uid "123" gives "123SF".
		alias = userId + "SF";
		if (TextUtils.isEmpty(sessionKey) || TextUtils.isEmpty(userId)) {
			stopSelf();
			return;
		}
		if (SharedPrefs.getBooleanOrDefault(this, "set_alias", false)) {
			stopSelf();
			return;
		}
		if (NetworkUtil.isNetworkAvailable(this)) {
			// Counted before each attempt; AliasCallback compares it with MAX_RETRY_COUNT when
			// code 6002 comes back.
			retryCount += 1;
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					JPushInterface.setTagAndAlias(AliasService.this,
							alias, null, aliasCallback);
					return null;
				}
			}.execute();
		} else {
			stopSelf();
		}
	}

	void bindAliasRequest() {
		Map<String, String> params = new HashMap<>();
		params.put("uid", userId);
		params.put("alias", alias);
		params.put("platform", "1");
		ApiClient.createService(UserApi.class).saveJpushId(params, new AliasRequestCallback(this));
	}

}

/*
 * Receives the JPush alias result for AliasService. Code 0 records "set_alias" and reports the
 * alias to the server, 6002 may retry binding, and any other code stops the service.
 */
package com.bralafen.service;

import cn.jpush.android.api.TagAliasCallback;

import com.bralafen.utils.SharedPrefs;

import java.util.Set;

class AliasCallback implements TagAliasCallback {

	final AliasService service;

	AliasCallback(AliasService service) {
		this.service = service;
	}

	@Override
	public void gotResult(int responseCode, String alias, Set<String> tags) {
		switch (responseCode) {
			case 0:
				SharedPrefs.putBoolean(service, "set_alias", true);
				service.bindAliasRequest();
				break;
			// startBinding increments retryCount before each attempt, so with MAX_RETRY_COUNT 2
			// the first 6002 (count 1) retries and the second (count 2) stops the service.
			case 6002:
				// 最多重试2次
				if (service.retryCount < AliasService.MAX_RETRY_COUNT)
					service.startBinding();
				else
					service.stopSelf();
				break;
			default:
				service.stopSelf();
		}
	}
}

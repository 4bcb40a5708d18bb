/*
 * Ends AliasService once the server call reporting the alias finishes, stopping it on success and
 * on an API error alike.
 */
package com.bralafen.service;

import com.bralafen.modules.request.JsonInfo;
import com.bralafen.modules.request.ResultCallback;

import retrofit.client.Response;

class AliasRequestCallback extends ResultCallback<JsonInfo> {
	final AliasService service;

	AliasRequestCallback(AliasService service) {
		this.service = service;
	}

	@Override
	public void onSuccess(JsonInfo jsonInfo, Response response) {
		service.stopSelf();
	}

	@Override
	public void onApiError(int error) {

		service.stopSelf();
	}
}

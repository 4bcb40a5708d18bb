/*
 * Callback for the location upload that does nothing on either outcome, so the upload's result is
 * dropped.
 */
package com.bralafen.service2;

import com.bralafen.modules.request.JsonInfo;
import com.bralafen.modules.request.ResultCallback;

import retrofit.client.Response;

final class LocationUploadCallback extends ResultCallback<JsonInfo> {
    @Override

    public void onApiError(int error) {
    }

    @Override
    public void onSuccess(JsonInfo result, Response response) {
    }
}

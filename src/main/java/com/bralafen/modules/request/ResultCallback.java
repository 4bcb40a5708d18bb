/*
 * Adapts Retrofit's Callback into onSuccess and onApiError(int). failure reports the status of an
 * ApiError found as the error's cause, and UNEXPECTED (1003) for anything else.
 */
package com.bralafen.modules.request;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class ResultCallback<T> implements Callback<T> {

    public abstract void onSuccess(T result, Response response);

    public abstract void onApiError(int code);

    @Override
    public void failure(RetrofitError error) {
        if (error.getCause() instanceof ApiError) {
            onApiError(((ApiError) error.getCause()).getStatus());
        } else {
            onApiError(ApiError.UNEXPECTED);
        }
    }

    @Override
    public void success(T result, Response response) {
        onSuccess(result, response);
    }
}

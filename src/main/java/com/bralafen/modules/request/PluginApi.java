/*
 * Posts a plugin record as form fields; the String result is the raw body, with no error-field
 * check.
 */
package com.bralafen.modules.request;

import java.util.Map;

import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface PluginApi {

    @FormUrlEncoded
    @POST("/plugin/record")
    void recordPlugin(@FieldMap Map<String, String> body, ResultCallback<String> callback);

}

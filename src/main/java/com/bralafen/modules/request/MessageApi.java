/*
 * Chat message endpoints. Both send overloads post to /message/save. The form version sends the
 * map as body fields, while the multipart version moves the same kind of map into the query string
 * and sends the file as the part named file.
 */
package com.bralafen.modules.request;

import com.bralafen.entity.ChatEntity;
import com.bralafen.entity.MsgSendResultInfo;

import java.util.Map;

import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.QueryMap;
import retrofit.mime.TypedFile;

public interface MessageApi {

    @FormUrlEncoded
    @POST("/message/get")
    void getMessages(@FieldMap Map<String, String> body, ResultCallback<JsonArrayInfo<ChatEntity>> callback);

    @FormUrlEncoded
    @POST("/message/save")
    void send(@FieldMap Map<String, String> body, ResultCallback<MsgSendResultInfo> callback);

    @Multipart
    @POST("/message/save")
    void send(@QueryMap Map<String, String> body, @Part("file") TypedFile file, ResultCallback<MsgSendResultInfo> callback);
}

/*
 * Red packet endpoints that post form fields. RedDetailEntity, RedRecordBase and MultiStringInfo
 * are all types ResponseConverter checks, so a non-zero error in the body reaches onApiError
 * rather than onSuccess.
 */
package com.bralafen.modules.request;

import com.bralafen.entity.MultiStringInfo;
import com.bralafen.entity.RedDetailEntity;
import com.bralafen.entity.RedRecordBase;

import java.util.Map;

import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface RedPacketApi {

    @FormUrlEncoded
    @POST("/redpackage/info")
    void getRedPacketDetail(@FieldMap Map<String, String> body, ResultCallback<RedDetailEntity> callback);

    @FormUrlEncoded
    @POST("/redpackage/recorder")
    void getRedPacketRecords(@FieldMap Map<String, String> body, ResultCallback<RedRecordBase> callback);

    @FormUrlEncoded
    @POST("/redpackage/add")
    void addRedPacket(@FieldMap Map<String, String> body, ResultCallback<MultiStringInfo> callback);

}

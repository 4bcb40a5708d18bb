/*
 * Shop endpoints: domain and welfare checks are plain GETs, and version and ads post form fields.
 * ResponseConverter checks the error field of DomainEntity and JsonArrayInfo results, but
 * VersionEntity is not among the types it checks.
 */
package com.bralafen.modules.request;

import com.bralafen.entity.AdsInfo;
import com.bralafen.entity.CouponsId;
import com.bralafen.entity.DomainEntity;
import com.bralafen.entity.VersionEntity;

import java.util.Map;

import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;

public interface ShopApi {

    @GET("/sofar/domain")
    void getDomain(ResultCallback<DomainEntity> callback);

    @FormUrlEncoded
    @POST("/sofar/version")
    void getVersion(@FieldMap Map<String, String> body, ResultCallback<VersionEntity> callback);

    @GET("/sofar/is_welfare_new")
    void getWelfareNew(ResultCallback<JsonArrayInfo<CouponsId>> callback);

    @FormUrlEncoded
    @POST("/sofar/ad")
    void getAds(@FieldMap Map<String, String> body, ResultCallback<JsonArrayInfo<AdsInfo>> callback);
}

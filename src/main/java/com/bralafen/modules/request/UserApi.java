/*
 * Account endpoints, each an asynchronous Retrofit call that answers through a ResultCallback,
 * with every POST sending its map as form fields. For UserEntity, MultiStringInfo and JsonInfo
 * results, ResponseConverter checks the error field, so a server code such as PHONE_EXIST (300100)
 * arrives through onApiError.
 */
package com.bralafen.modules.request;

import com.bralafen.entity.MultiStringInfo;
import com.bralafen.entity.UserEntity;

import java.util.Map;

import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;

public interface UserApi {

    /**
     * Typed as String, so the raw body comes back without JSON parsing; only an empty body or
     * please login makes it fail.
     */
    @GET("/test/head")
    void ping(ResultCallback<String> callback);

    @FormUrlEncoded
    @POST("/account/login")
    void login(@FieldMap Map<String, String> body, ResultCallback<UserEntity> callback);

    @FormUrlEncoded
    @POST("/account/login_sns")
    void loginSns(@FieldMap Map<String, String> body, ResultCallback<UserEntity> callback);

    /**
     * Raw JsonInfo with no type argument, so data is decoded as a generic object rather than a
     * specific bean.
     */
    @FormUrlEncoded
    @POST("/account/logout")
    void logout(@FieldMap Map<String, String> body, ResultCallback<JsonInfo> callback);

    @FormUrlEncoded
    @POST("/account/forgetpwd")
    void forgetPassword(@FieldMap Map<String, String> body, ResultCallback<MultiStringInfo> callback);

    @FormUrlEncoded
    @POST("/account/checkVerfyCode")
    void checkVerifyCode(@FieldMap Map<String, String> body, ResultCallback<JsonInfo> callback);

    @FormUrlEncoded
    @POST("/account/register")
    void register(@FieldMap Map<String, String> body, ResultCallback<UserEntity> callback);

    @FormUrlEncoded
    @POST("/account/newpwd")
    void resetPassword(@FieldMap Map<String, String> body, ResultCallback<JsonInfo> callback);

    @FormUrlEncoded
    @POST("/account/isphoneexist")
    void isPhoneExist(@FieldMap Map<String, String> body, ResultCallback<MultiStringInfo> callback);

    @FormUrlEncoded
    @POST("/account/update_user_location")
    void updateUserLocation(@FieldMap Map<String, String> body, ResultCallback<JsonInfo> callback);

    @FormUrlEncoded
    @POST("/account/save_jpush")
    void saveJpushId(@FieldMap Map<String, String> body, ResultCallback<JsonInfo> callback);

}

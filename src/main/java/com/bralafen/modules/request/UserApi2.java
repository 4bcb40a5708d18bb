/*
 * Declares the server's user-account endpoints as a Retrofit 1 interface, and Retrofit builds the
 * implementation at runtime. Every method returns void and takes a ResultCallback as its last
 * argument, so each call runs asynchronously and hands the parsed body to that callback, typed by
 * the callback's generic argument. Only getLeaderboard is a GET, and it takes no parameters. The
 * rest are POSTs, and all of them except uploadAvatar send the caller-built map as url-encoded
 * form fields.
 */
package com.bralafen.modules.request;

import com.bralafen.entity.ArticleEntity;
import com.bralafen.entity.MultiStringInfo;
import com.bralafen.entity.MyRankEntity;
import com.bralafen.entity.RankingEntity;
import com.bralafen.entity.WithdrawRecordInfo;
import com.bralafen.entity.WithdrawalInfo;

import java.util.Map;

import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.QueryMap;
import retrofit.mime.TypedFile;

public interface UserApi2 {

	//更新用户信息
    @FormUrlEncoded
    @POST("/user/updateinfo")
    void updateInfo(@FieldMap Map<String, String> params, ResultCallback<JsonInfo> callback);

    //上传用户头像
    @Multipart
    @POST("/user/upload_avatar")
    void uploadAvatar(@QueryMap Map<String, String> params, @Part("file") TypedFile file, ResultCallback<MultiStringInfo> callback);

    //反馈
    @FormUrlEncoded
    @POST("/user/feedback")
    void submitFeedback(@FieldMap Map<String, String> params, ResultCallback<JsonInfo> callback);
    
    //取现
    @FormUrlEncoded
    @POST("/user/cash")
    void withdraw(@FieldMap Map<String, String> params, ResultCallback<JsonInfo> callback);
    //获取取现信息
    @FormUrlEncoded
    @POST("/user/cashinfo")
    void getCashInfo(@FieldMap Map<String, String> params, ResultCallback<WithdrawalInfo> callback);
    //获取取现列表
    @FormUrlEncoded
    @POST("/user/cashlist")
    void getCashList(@FieldMap Map<String, String> params, ResultCallback<JsonArrayInfo<WithdrawRecordInfo>> callback);
    
    //绑定用户
    @FormUrlEncoded
    @POST("/user/bindsns")
    void bindSns(@FieldMap Map<String, String> params, ResultCallback<JsonInfo> callback);
    
    //解绑用户
    @FormUrlEncoded
    @POST("/user/unbindsns")
    void unbindSns(@FieldMap Map<String, String> params, ResultCallback<JsonInfo> callback);
    //更新密码
    @FormUrlEncoded
    @POST("/user/password")
    void updatePassword(@FieldMap Map<String, String> params, ResultCallback<JsonInfo> callback);
    
    //添加/取消收藏
    @FormUrlEncoded
    @POST("/user/fav/{action}")
    void processCollect(@Path("action") String action, @FieldMap Map<String, String> params, ResultCallback<JsonInfo> callback);
    
    //判断是否已经收藏
    @FormUrlEncoded
    @POST("/user/isfav")
    void isFavorite(@FieldMap Map<String, String> params, ResultCallback<MultiStringInfo> callback);
    //获取收藏
    @FormUrlEncoded
    @POST("/user/fav")
    void getFavorites(@FieldMap Map<String, String> params, ResultCallback<JsonArrayInfo<ArticleEntity>> callback);
    //删除收藏
    @FormUrlEncoded
    @POST("/user/fav/del")
    void deleteFavorite(@FieldMap Map<String, String> params, ResultCallback<JsonInfo> callback);
    
    //首次阅读
    @FormUrlEncoded
    @POST("/user/firstread")
    void markFirstRead(@FieldMap Map<String, String> params, ResultCallback<MultiStringInfo> callback);
    
    //获取我的排名
    @FormUrlEncoded
    @POST("/user/rank")
    void getRank(@FieldMap Map<String, String> params, ResultCallback<MyRankEntity> callback);
    //获取排行榜
    @GET("/user/leaderboard")
    void getLeaderboard(ResultCallback<JsonArrayInfo<RankingEntity>> callback);
}

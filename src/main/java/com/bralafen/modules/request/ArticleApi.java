/*
 * Declares the article endpoints as asynchronous Retrofit calls: each void method answers through
 * a ResultCallback, and the POST methods send their map as form fields. List results come in a
 * JsonArrayInfo, so a non-zero error field fails the call.
 */
package com.bralafen.modules.request;

import com.bralafen.entity.ArticleEntity;
import com.bralafen.entity.ColumnEntity;
import com.bralafen.entity.ShareInfo;

import java.util.Map;

import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;

public interface ArticleApi {

    @GET("/article/category")
    void getCategories(ResultCallback<JsonArrayInfo<ColumnEntity>> callback);

    @FormUrlEncoded
    @POST("/article/shareinfo")
    void getShareInfo(@FieldMap Map<String, String> body, ResultCallback<ShareInfo> callback);

    @FormUrlEncoded
    @POST("/article/lists")
    void getArticleList(@FieldMap Map<String, String> body, ResultCallback<JsonArrayInfo<ArticleEntity>> callback);

}

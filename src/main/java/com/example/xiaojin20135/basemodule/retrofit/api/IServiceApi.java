/*
 * Retrofit service declarations in which every endpoint takes its full target through the @Url
 * argument, so one interface serves any path. Form posts, query gets, JSON post and put, and
 * multipart upload reply with an Observable of ResponseBean, while the last upload method returns
 * a raw Call instead.
 */
package com.example.xiaojin20135.basemodule.retrofit.api;

import com.example.xiaojin20135.basemodule.retrofit.bean.ResponseBean;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

/**
 * 说明：服务器接口，在这里不封装请求参数，无论get，post，逻辑一致，只要Map不同即可
 */

public interface IServiceApi {
    /**
     * Each map entry is URL-encoded into the request body as a form field.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @FormUrlEncoded
    @POST
    Observable<ResponseBean> load(@Url String url, @FieldMap Map<String, String> map);

    /**
     * Map entries are appended to the URL as query parameters.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @GET
    Observable<ResponseBean> get(@Url String url, @QueryMap Map<String, String> map);

    /**
     * The body is sent as given, so the caller must build the JSON RequestBody itself.
     */
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST
    Observable<ResponseBean> post(@Url String url, @Body RequestBody body);
    @Headers("Content-Type:application/json; charset=utf-8")
    @PUT
    Observable<ResponseBean> put(@Url String url, @Body RequestBody body);

    /**
     * Each PartMap entry becomes a named part sent alongside the file parts.
     */
    @Multipart
    @POST
    Observable<ResponseBean> uploadFile(@Url String url, @PartMap() Map<String, RequestBody> params,@Part MultipartBody.Part[] file);

    /**
     * Returns an unexecuted Call for the raw ResponseBody rather than an Observable of
     * ResponseBean.
     */
    @Multipart
    @POST
    Call<ResponseBody> upload(@Url String url, @PartMap() Map<String, RequestBody> params, @Part MultipartBody.Part[] file);
}

/*
 * Single holder of the Retrofit service that requests use. setConnectTimeout only stores the
 * value; init reads it when it builds the OkHttp client, then creates IServiceApi with Gson
 * conversion and RxJava call adapting. getService returns null until init has run.
 */
package com.example.xiaojin20135.basemodule.retrofit.helper;

import com.example.xiaojin20135.basemodule.retrofit.api.IServiceApi;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 说明：Retrofit 单例，init 之后由 getService 取得接口
 */

public enum RetrofitManager {
    /**
     * The enum's single constant is created once by the JVM, which gives the singleton without any
     * locking.
     */
    RETROFIT_MANAGER;

    private int connectTimeout = 10;
    private IServiceApi service;

    public static RetrofitManager builder() {
        return RETROFIT_MANAGER;
    }

    /**
     * @param connectTimeout 连接超时，秒；在下一次 init 时生效
     */
    public RetrofitManager setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public void init(String baseUrl) {
        init(baseUrl, null);
    }

    /**
     * Each call builds a new client and service, replacing the previous ones.
     */
    public void init(String baseUrl, Interceptor interceptor) {
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS);
        if (interceptor != null) {
            // Added as an application interceptor, so it sees each call once, ahead of OkHttp's
            // own retries and redirects.
            client.addInterceptor(interceptor);
        }
        // Retrofit's builder rejects a base URL whose path does not end in '/' with
        // IllegalArgumentException.
        service = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(IServiceApi.class);
    }

    public IServiceApi getService() {
        return service;
    }
}

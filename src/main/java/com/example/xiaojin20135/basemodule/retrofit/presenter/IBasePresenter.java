/*
 * Request entry points a view calls on its presenter: load, get, post, put and upload variants
 * keyed by URL parts, a tag and a parameter map, plus unSubscribe.
 */
package com.example.xiaojin20135.basemodule.retrofit.presenter;

import java.util.Map;

import okhttp3.MultipartBody;

public interface IBasePresenter {

    void loadData(String activityUrl, String tag, String servicePath, Map params) ;

    void loadData(String activityUrl, String tag, Map params);

    void loadData(String url, Map params);

    void getData(String baseUrl, String tag, Map params);

    void postData(String baseUrl, String tag, Map params);

    void putData(String baseUrl, String tag, Map params);

    void unSubscribe();

    void uploadFile(String baseUrl, String tag, Map params, MultipartBody.Part[] files);
}

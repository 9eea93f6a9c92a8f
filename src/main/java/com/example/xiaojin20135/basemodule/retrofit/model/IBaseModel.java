/*
 * Contract for models that run server requests and report each outcome to an IBaseRequestCallBack
 * typed by the reply. The overloads differ in which URL pieces, tag and extra file parts are
 * passed, and PresenterImpl forwards its unSubscribe to onUnsubscribe.
 */
package com.example.xiaojin20135.basemodule.retrofit.model;

import java.util.Map;

import okhttp3.MultipartBody;

/**
 * 说明：代理公共接口
 */

public interface IBaseModel<T> {
    void loadData(String activityUrl, Map params, IBaseRequestCallBack<T> callBack);

    /**
     * The tag is a label the caller chooses; the callback's requestSuccess(data, tag) overload
     * carries a tag back.
     */
    void loadData(String httpUrl, String tag, Map params, IBaseRequestCallBack<T> callBack);

    void loadData(String httpUrl, String tag, String baseUrl, Map params, IBaseRequestCallBack<T> callBack);

    void getData(String baseUrl, String tag, Map params, IBaseRequestCallBack<T> callBack);

    void postData(String baseUrl, String tag, Map params, IBaseRequestCallBack<T> callBack);

    void putData(String baseUrl, String tag, Map params, IBaseRequestCallBack<T> callBack);

    void upload(String baseUrl, String tag, Map params, MultipartBody.Part[] files,IBaseRequestCallBack<T> callBack);

    void onUnsubscribe();
}

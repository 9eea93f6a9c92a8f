/*
 * Runs every request kind through one subscribe helper. A call from the shared service becomes an
 * Observable, is tracked in a CompositeSubscription and reports to the caller's
 * IBaseRequestCallBack. The tag travels with the request and decides which success callback fires.
 * onUnsubscribe cancels all tracked requests at once, and the model can still start new ones
 * afterwards, because the container is cleared rather than unsubscribed.
 */
package com.example.xiaojin20135.basemodule.retrofit.model;

import android.content.Context;

import com.example.xiaojin20135.basemodule.retrofit.bean.ResponseBean;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 说明：请求的实现。tag 参数是回调时带回的标记（界面上接收结果的方法名），请求发往前面的地址。
 * Requests run on the io scheduler; every callback comes on the main thread.
 */

public class BaseModelImpl extends BaseModel implements IBaseModel<ResponseBean> {

    private Context context;
    /**
     * Holds every request this model has started until onUnsubscribe; finished ones are not
     * removed and remain in it until then.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    public BaseModelImpl(Context context) {
        this.context = context;
    }

    /**
     * 表单提交，成功时不带标记
     */
    @Override
    public void loadData(String activityUrl, Map params, IBaseRequestCallBack<ResponseBean> callBack) {
        // Passes a null tag, so success reaches requestSuccess(responseBean) without one.
        subscribe(retrofitManager.getService().load(activityUrl, params), null, callBack);
    }

    /**
     * 表单提交到 httpUrl
     */
    @Override
    public void loadData(String httpUrl, String tag, Map params, IBaseRequestCallBack<ResponseBean> callBack) {
        subscribe(retrofitManager.getService().load(httpUrl, params), tag, callBack);
    }

    /**
     * 表单提交到 baseUrl + httpUrl
     */
    @Override
    public void loadData(String httpUrl, String tag, String baseUrl, Map params, IBaseRequestCallBack<ResponseBean> callBack) {
        // Plain concatenation: baseUrl "api/" with httpUrl "list" gives "api/list"; a missing or
        // doubled slash is kept as written.
        subscribe(retrofitManager.getService().load(baseUrl + httpUrl, params), tag, callBack);
    }

    /**
     * GET，参数拼在地址后
     */
    @Override
    public void getData(String baseUrl, String tag, Map params, IBaseRequestCallBack<ResponseBean> callBack) {
        subscribe(retrofitManager.getService().get(baseUrl, params), tag, callBack);
    }

    /**
     * POST，参数以 JSON 放在请求体
     */
    @Override
    public void postData(String baseUrl, String tag, Map params, IBaseRequestCallBack<ResponseBean> callBack) {
        subscribe(retrofitManager.getService().post(baseUrl, jsonBody(params)), tag, callBack);
    }

    @Override
    public void putData(String baseUrl, String tag, Map params, IBaseRequestCallBack<ResponseBean> callBack) {
        // Same JSON body as postData, sent with PUT.
        subscribe(retrofitManager.getService().put(baseUrl, jsonBody(params)), tag, callBack);
    }

    /**
     * multipart 上传，params 的每一项作为文本部分
     */
    @Override
    public void upload(String baseUrl, String tag, Map params, MultipartBody.Part[] files, IBaseRequestCallBack<ResponseBean> callBack) {
        Map<String, RequestBody> parts = new HashMap<>();
        // Values become text through String.valueOf, so a null value is sent as the text "null".
        // Distinct keys with the same string form, such as 1 and "1", collapse into one part, and
        // the later one in iteration order wins.
        for (Object key : params.keySet()) {
            parts.put(String.valueOf(key), RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), String.valueOf(params.get(key))));
        }
        subscribe(retrofitManager.getService().uploadFile(baseUrl, parts, files), tag, callBack);
    }

    @Override
    public void onUnsubscribe() {
        compositeSubscription.clear();
    }

    private RequestBody jsonBody(Map params) {
        // A new Gson is made on each call; a null map serialises to the text "null".
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
    }

    private void subscribe(Observable<ResponseBean> observable, final String tag, final IBaseRequestCallBack<ResponseBean> callBack) {
        // Runs on the calling thread before subscribing, so the caller can show progress before
        // the request is under way.
        callBack.beforeRequest();
        compositeSubscription.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBean>() {
                    @Override
                    public void onCompleted() {
                        // RxJava calls at most one of onCompleted and onError, so requestComplete
                        // never follows an error.
                        callBack.requestComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.requestError(e);
                    }

                    @Override
                    public void onNext(ResponseBean responseBean) {
                        // The untagged loadData always passes null; the other methods pass the
                        // caller's tag, which takes this branch too whenever it is null.
                        if (tag == null) {
                            callBack.requestSuccess(responseBean);
                        } else {
                            callBack.requestSuccess(responseBean, tag);
                        }
                    }
                }));
    }
}

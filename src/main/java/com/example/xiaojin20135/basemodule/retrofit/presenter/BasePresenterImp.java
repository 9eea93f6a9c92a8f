/*
 * Request callback that relays each stage of a network call to an IBaseView: it shows progress
 * before the request and passes successes, with their tag or paging details, to the matching
 * loadSuccess overload. On a Throwable error it reports the error and then hides progress, and it
 * also hides progress on completion. As a result, the view gets dismissProgress whether the call
 * ends normally or with a Throwable.
 */
package com.example.xiaojin20135.basemodule.retrofit.presenter;

import android.util.Log;

import com.example.xiaojin20135.basemodule.retrofit.model.IBaseRequestCallBack;
import com.example.xiaojin20135.basemodule.retrofit.view.IBaseView;

public class BasePresenterImp<V extends IBaseView, T> implements IBaseRequestCallBack<T> {

    /**
     * The field is typed as IBaseView rather than V, so only IBaseView methods are reachable here.
     */
    private IBaseView iBaseView;

    private static final String TAG = "BasePresenterImp";

    public BasePresenterImp(V iBaseView) {
        this.iBaseView = iBaseView;
    }

    @Override
    public void requestError(Throwable throwable) {
        Log.d(TAG, "requestError");
        iBaseView.loadError(throwable);
        iBaseView.dismissProgress();
    }

    @Override
    public void requestError(String message) {
    }

    @Override
    public void requestComplete() {
        Log.d(TAG, "requestComplete");
        iBaseView.dismissProgress();
    }


    @Override
    public void loadDataSuccess(T data) {

    }

    @Override
    public void requestSuccess(T data, String tag) {
        Log.d(TAG, "requestSuccess");
        iBaseView.loadSuccess(data, tag);
    }

    @Override
    public void requestSuccess(T data, String totalCount, String message) {
        Log.d(TAG, "requestSuccess");
        iBaseView.loadSuccess(data, totalCount, message);
    }

    @Override
    public void requestSuccess(T data) {
        iBaseView.loadSuccess(data);
    }

    @Override
    public void beforeRequest() {
        Log.d(TAG, "beforeRequest");
        iBaseView.showProgress();
    }

}

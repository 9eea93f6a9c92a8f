/*
 * Presenter that forwards every IBasePresenter call to a BaseModelImpl and passes itself as the
 * callback. Replies, typed as ResponseBean, therefore come back through the inherited
 * BasePresenterImp methods to the view. The model is created in the constructor from the given
 * context, so requests can be issued right after construction. Each request method only maps its
 * arguments onto the matching model method.
 */
package com.example.xiaojin20135.basemodule.retrofit.presenter;

import android.content.Context;

import com.example.xiaojin20135.basemodule.retrofit.bean.ResponseBean;
import com.example.xiaojin20135.basemodule.retrofit.model.BaseModelImpl;
import com.example.xiaojin20135.basemodule.retrofit.view.IBaseView;

import java.util.Map;

import okhttp3.MultipartBody;

/**
 * 说明：代理的Imp类
 */

public class PresenterImpl extends BasePresenterImp<IBaseView, ResponseBean> implements IBasePresenter {

    private Context context;
    private BaseModelImpl baseModel = null;

    public PresenterImpl(IBaseView iBaseView, Context context) {
        super(iBaseView);
        this.context = context;
        // The model receives the same context that this presenter keeps.
        baseModel = new BaseModelImpl(context);

    }

    @Override
    public void loadData(String activityUrl, String tag, Map params) {
        // Passing this as the callback routes progress, success and error back through
        // BasePresenterImp to the view.
        baseModel.loadData(activityUrl, tag, params, this);
    }

    @Override
    public void getData(String baseUrl, String tag, Map params) {
        baseModel.getData(baseUrl, tag, params, this);
    }

    @Override
    public void postData(String baseUrl, String tag, Map params) {
        baseModel.postData(baseUrl, tag, params, this);
    }

    @Override
    public void putData(String baseUrl, String tag, Map params) {
        baseModel.putData(baseUrl, tag, params, this);
    }

    @Override
    public void loadData(String activityUrl, String tag, String servicePath, Map params) {
        baseModel.loadData(activityUrl, tag, servicePath, params, this);
    }

    @Override
    public void uploadFile(String baseUrl, String tag, Map params, MultipartBody.Part[] files) {
        baseModel.upload(baseUrl, tag, params, files, this);
    }

    @Override
    public void loadData(String url, Map params) {
        baseModel.loadData(url, params, this);
    }


    @Override
    public void unSubscribe() {
        // The view's owner calls this to pass the unsubscribe on to the model.
        baseModel.onUnsubscribe();
    }

}

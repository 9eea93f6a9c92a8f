package com.fenlenix.pms.activity;

import android.content.Context;
import android.util.Log;

import com.example.xiaojin20135.basemodule.retrofit.bean.ResponseBean;
import com.example.xiaojin20135.basemodule.retrofit.model.BaseModelImpl;
import com.example.xiaojin20135.basemodule.retrofit.model.IBaseRequestCallBack;

import java.util.Map;

/**
 * 后台请求：把推送 clientid 报给服务器，结果只记日志。
 */
public class RequestCallBack implements IBaseRequestCallBack<ResponseBean> {
    private static final String TAG = "RequestCallBack";
    private final BaseModelImpl baseModel;

    public RequestCallBack(Context context) {
        baseModel = new BaseModelImpl(context);
    }

    public void updateClientid(Map map, String url) {
        baseModel.loadData(url, map, this);
    }

    @Override
    public void beforeRequest() {
    }

    @Override
    public void requestError(Throwable throwable) {
        Log.e(TAG, "updateClientid: " + throwable);
    }

    @Override
    public void requestError(String message) {
        Log.e(TAG, "updateClientid: " + message);
    }

    @Override
    public void requestComplete() {
    }

    @Override
    public void loadDataSuccess(ResponseBean data) {
    }

    @Override
    public void requestSuccess(ResponseBean data, String tag) {
        Log.d(TAG, "updateClientid: " + data.getErrorCode());
    }

    @Override
    public void requestSuccess(ResponseBean data) {
        Log.d(TAG, "updateClientid: " + data.getErrorCode());
    }

    @Override
    public void requestSuccess(ResponseBean data, String totalCount, String message) {
    }
}

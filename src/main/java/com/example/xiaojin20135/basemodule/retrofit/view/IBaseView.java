/*
 * Callbacks the sender of a request implements: progress dialog control before and during the
 * request, several success forms, and error delivery as a throwable, a server response or plain
 * text.
 */
package com.example.xiaojin20135.basemodule.retrofit.view;

import com.example.xiaojin20135.basemodule.retrofit.bean.ResponseBean;

/**
 * 说明：请求结果回到界面的接口
 */

public interface IBaseView {

    void showProgress();

    void showProgress(boolean isCancel, String message, boolean showProgress);

    void dismissProgress();

    void setProgressText(String text);

    void setProgressValue(int progressValue);

    void requestError(String message);

    void requestError(ResponseBean bean);

    void loadSuccess(Object bean);

    /**
     * @param tag 请求时给的方法名
     */
    void loadSuccess(Object object, String tag);

    void loadSuccess(Object object, String tag, String extra);

    void loadError(Throwable e);

    void loadComplete();

    void loadDataSuccess(Object object);
}

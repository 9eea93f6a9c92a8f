package com.example.xiaojin20135.basemodule.retrofit.model;

/**
 * Request lifecycle hooks: beforeRequest comes first, then an error or a success, with
 * requestComplete as the normal end.
 */
public interface IBaseRequestCallBack<T> {

    void beforeRequest();

    void requestError(Throwable throwable);

    void requestError(String message);

    void requestComplete();

    void loadDataSuccess(T data);
    /**
     * @param data      返回的数据对象
     * @param tag       请求时给的方法名
     */
    void requestSuccess(final T data, String tag);

    /**
     * @param data      返回的数据对象
     */
    void requestSuccess(final T data);

    /**
     * @param data      结果
     * @param totalCount                                                                   返回的数据总页数
     * @param message   提示信息
     */
    void requestSuccess(final T data, String totalCount, String message);
}

/*
 * Base for models; each instance takes a RetrofitManager from RetrofitManager.builder() when
 * constructed.
 */
package com.example.xiaojin20135.basemodule.retrofit.model;

import com.example.xiaojin20135.basemodule.retrofit.helper.RetrofitManager;

public class BaseModel {

    public RetrofitManager retrofitManager;

    public BaseModel() {
        retrofitManager = RetrofitManager.builder();
    }

}

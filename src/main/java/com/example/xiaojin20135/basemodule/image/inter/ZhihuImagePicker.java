/*
 * Each call opens either the gallery, with a custom configuration, or the camera, and emits what
 * the user picks as Result values on an RxJava 2 Observable.
 */
package com.example.xiaojin20135.basemodule.image.inter;

import android.content.Context;

import com.qingmei2.rximagepicker.entity.Result;
import com.qingmei2.rximagepicker.ui.ICustomPickerConfiguration;

import io.reactivex.Observable;

/**
 * 说明：RxImagePicker.create 生成的选图接口：相册多选和拍照
 */

public interface ZhihuImagePicker {

    Observable<Result> openGallery(Context context, ICustomPickerConfiguration config);

    Observable<Result> openCamera(Context context);
}

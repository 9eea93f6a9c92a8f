/*
 * Sends a local file path to FileDisplayActivity when the lower-cased path contains .jpg, .jpeg or
 * .png, or the path as given ends in .pdf, and to OpenFiles.openFile otherwise; the one-argument
 * form passes isHeng false and showWatermark true.
 */
package com.fenlenix.pms.util.download;

import android.app.Activity;

import com.example.xiaojin20135.basemodule.files.OpenFiles;
import com.fenlenix.pms.activity.FileDisplayActivity;

/**
 * 打开本地文件：图片和 pdf 在应用内 (FileDisplayActivity) 显示，其他类型交给其他应用
 */
public class OpenFileOAUtils {

    public static void openFile(Activity activity, String path) {
        openFile(activity, path, false, true);
    }

    /**
     * @param isHeng        是否横屏显示
     * @param showWatermark 是否显示水印，null 时显示
     */
    public static void openFile(Activity activity, String path, boolean isHeng, Boolean showWatermark) {
        String lower = path.toLowerCase();
        if (lower.contains(".jpg") || lower.contains(".jpeg") || lower.contains(".png") || path.endsWith(".pdf")) {
            // The last argument is true only when showWatermark is Boolean.FALSE; TRUE and null
            // both pass false.
            FileDisplayActivity.show(activity, path, isHeng, Boolean.FALSE.equals(showWatermark));
        } else {
            OpenFiles.openFile(activity, path);
        }
    }
}

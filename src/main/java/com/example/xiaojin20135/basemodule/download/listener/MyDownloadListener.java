/*
 * Callbacks a download reports through: start, progress, the finished file's path, or a failure
 * message.
 */
package com.example.xiaojin20135.basemodule.download.listener;

/**
 * 说明：下载进度回调
 */

public interface MyDownloadListener {

    void onStart();

    void onProgress(int progress);

    void onFinish(String path);

    void onFailure(String message);
}

package com.fenlenix.pms.util.download;

/**
 * 文件下载完成的回调，在主线程
 */
public interface DownLoadCallBack {

    void downLoadFinish(String path);
}

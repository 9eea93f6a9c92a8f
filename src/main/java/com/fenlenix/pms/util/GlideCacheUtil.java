package com.fenlenix.pms.util;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Glide 图片缓存清理
 */
public class GlideCacheUtil {
    private static GlideCacheUtil instance;

    public static GlideCacheUtil getInstance() {
        if (instance == null) {
            instance = new GlideCacheUtil();
        }
        return instance;
    }

    /**
     * 清除内存缓存 (主线程) 和磁盘缓存 (Glide 要求在后台线程)
     */
    public void clearImageAllCache(Context context) {
        final Glide glide = Glide.get(context);
        glide.clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                glide.clearDiskCache();
            }
        }).start();
    }
}

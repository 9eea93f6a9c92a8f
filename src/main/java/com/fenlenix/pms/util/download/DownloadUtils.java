package com.fenlenix.pms.util.download;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.example.xiaojin20135.basemodule.download.listener.MyDownloadListener;
import com.fenlenix.pms.net.Myconstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载 url 到 Myconstant.mSDCardPath 下 (文件名取地址的最后一段)，进度与结果在主线程交给 listener
 */
public class DownloadUtils {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void downloadFile(String url, final MyDownloadListener listener) {
        final File file = new File(Myconstant.mSDCardPath, Uri.parse(url).getLastPathSegment());
        listener.onStart();
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        failed(String.valueOf(response.code()));
                        return;
                    }
                    file.getParentFile().mkdirs();
                    long total = response.body().contentLength();
                    long done = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0) {
                                final int progress = (int) (done * 100 / total);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onProgress(progress);
                                    }
                                });
                            }
                        }
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFinish(file.getPath());
                        }
                    });
                } catch (IOException e) {
                    failed(e.getMessage());
                } finally {
                    response.close();
                }
            }

            private void failed(final String message) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure(message);
                    }
                });
            }
        });
    }
}

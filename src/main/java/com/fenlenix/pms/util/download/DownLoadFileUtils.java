package com.fenlenix.pms.util.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.fenlenix.pms.R;
import com.fenlenix.pms.net.Myconstant;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * 下载文件到 Myconstant.mSDCardPath 下的 fileName，完成后在主线程回调文件路径；失败时提示
 */
public class DownLoadFileUtils {

    public void downloadFile(Context context, String url, String fileName, DownLoadCallBack callBack) {
        downloadFileWithToken(context, url, fileName, null, callBack);
    }

    /**
     * @param token 放在请求头 Authorization 中，为 null 时不带
     */
    public void downloadFileWithToken(final Context context, String url, final String fileName, String token, final DownLoadCallBack callBack) {
        Request.Builder builder = new Request.Builder().url(url);
        if (token != null) {
            builder.addHeader("Authorization", token);
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(R.string.downloading);
        progressDialog.show();
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .cookieJar(new WebViewCookieHandler())
                .build();
        okHttpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    failed(String.valueOf(response.code()));
                    return;
                }
                File dir = new File(Myconstant.mSDCardPath);
                dir.mkdirs();
                final File file = new File(dir, fileName);
                BufferedSink sink = Okio.buffer(Okio.sink(file));
                try {
                    sink.writeAll(response.body().source());
                } catch (IOException e) {
                    failed(e.getMessage());
                    return;
                } finally {
                    sink.close();
                    response.close();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        if (callBack != null) {
                            callBack.downLoadFinish(file.getPath());
                        }
                    }
                });
            }

            private void failed(final String message) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        Toast.makeText(context, "下载失败: " + message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}

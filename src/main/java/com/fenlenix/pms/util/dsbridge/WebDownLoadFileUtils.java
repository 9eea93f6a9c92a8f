/*
 * Downloads a file over HTTP and reports the saved path through DownLoadCallBack. The down method
 * hands the URL to DownloadUtils and ties a progress dialog to that listener's start, finish and
 * failure events. The downloadFile and downloadFileNew variants instead issue their own OkHttp
 * request, stream the body into a file inside a "tops" folder on external storage, and call the
 * callback from OkHttp's callback thread. Those three variants share resolveInDir, which rejects a
 * file name whose canonical path leaves that folder, and they differ in dialog handling, cookie
 * support and checks on whether the activity is finishing.
 */
package com.fenlenix.pms.util.dsbridge;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.example.xiaojin20135.basemodule.activity.BaseActivity;
import com.example.xiaojin20135.basemodule.download.listener.MyDownloadListener;
import com.fenlenix.pms.R;
import com.fenlenix.pms.util.download.DownLoadCallBack;
import com.fenlenix.pms.util.download.DownloadUtils;
import com.fenlenix.pms.util.download.WebViewCookieHandler;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

public class WebDownLoadFileUtils {
    /**
     * The dialog appears only when the listener reports onStart and is hidden on finish or
     * failure. callBack is invoked only on finish, so a failure reaches the user as a toast and
     * never reaches callBack.
     */
    public void down(Context context,String url,DownLoadCallBack callBack){
        DownloadUtils utils = new DownloadUtils();
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(R.string.downloading);
        utils.downloadFile(url, new MyDownloadListener() {
            @Override
            public void onFinish(String path) {
                if(context!=null) {
                    progressDialog.dismiss();
                }
                if(callBack!=null){
                    callBack.downLoadFinish(path);
                }
            }

            @Override
            public void onFailure(String string){
                if(context!=null){
                    progressDialog.dismiss();
                    // The toast text is a fixed prefix followed by the failure string that the
                    // listener passes in.
                    Toast.makeText(context, "下载失败: "+string, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onProgress(int value) {

            }

            @Override
            public void onStart() {
                if(context!=null){
                    progressDialog.show();
                }
            }
        });
    }

    /***
     * okHttp下载文件
     *
     * @param url
     *            文件url
     */
    public void downloadFile(String url, final String fileName, final DownLoadCallBack callBack) {
        // This variant shows no dialog. A failed request is only printed, and callBack fires only
        // after the whole body has been written.
        Request request = new Request.Builder().url(url).build();
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                BufferedSink sink = null;
                try {
                    // A non-2xx status is turned into an IOException so that the catch block skips
                    // the file write and the callback. For example, a 404 prints "HTTP 404".
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // The destination is the "tops" folder under the external storage root. mkdirs
                    // creates any missing parents, and its result is not checked, so a failure to
                    // create the folder shows up when the sink opens the file.
                    String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tops";
                    File dir = new File(path);
                    if(!dir.exists()){
                        dir.mkdirs();
                    }
                    // The name passes through resolveInDir, so a name that escapes the folder
                    // throws here before any file is opened.
                    File file=resolveInDir(dir,fileName);
                    sink = Okio.buffer(Okio.sink(file));
                    // writeAll drains the whole response source into the file. close flushes it
                    // before the callback runs, so the receiver gets a complete file.
                    sink.writeAll(response.body().source());
                    sink.close();
                    if(callBack!=null){
                        callBack.downLoadFinish(file.getPath());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The finally block releases the response on success and on every exception
                    // path alike.
                    response.close();
                    if (sink != null)
                        sink.close();
                }

            }
        });
    }

    /***
     * okHttp下载文件
     *
     * @param url
     *            文件url
     */
    public void downloadFile(Context context, String url, final String fileName, long timeoutMillis, final DownLoadCallBack callBack) {
        Request request = new Request.Builder().url(url).build();
        // The dialog is shown before the request is queued. It is dismissed in onFailure or in the
        // finally block of onResponse, so every outcome closes it.
        final ProgressDialog progressDialog=new ProgressDialog(context);
        progressDialog.setTitle(R.string.downloading);
        progressDialog.show();
        // The client carries WebViewCookieHandler as its cookie jar, so this request uses the
        // cookies supplied by that handler, unlike the other variants.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .cookieJar(new WebViewCookieHandler())
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if(progressDialog!=null){
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                BufferedSink sink = null;
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tops";
                    File dir = new File(path);
                    if(!dir.exists()){
                        dir.mkdirs();
                    }
                    File file=resolveInDir(dir,fileName);
                    sink = Okio.buffer(Okio.sink(file));
                    sink.writeAll(response.body().source());
                    sink.close();
                    if(callBack!=null){
                        callBack.downLoadFinish(file.getPath());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    response.close();
                    if (sink != null)
                        sink.close();
                    if(progressDialog!=null){
                        progressDialog.dismiss();
                    }
                }

            }
        });
    }



    /***
     * okHttp下载文件
     *
     * @param url
     *            文件url
     */
    public ProgressDialog downloadFileNew(final BaseActivity context, String url, final String fileName, final DownLoadCallBack callBack) {
        Request request = new Request.Builder().url(url).build();
        final ProgressDialog progressDialog=new ProgressDialog(context);
        progressDialog.setTitle(R.string.downloading);
        // Showing and dismissing are both skipped while the activity is finishing, so the dialog
        // is not touched on a window that is going away.
        if(!context.isFinishing()){
            progressDialog.show();
        }
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if(progressDialog!=null&&!context.isFinishing()){
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                BufferedSink sink = null;
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tops";
                    File dir = new File(path);
                    if(!dir.exists()){
                        dir.mkdirs();
                    }
                    File file=resolveInDir(dir,fileName);
                    sink = Okio.buffer(Okio.sink(file));
                    sink.writeAll(response.body().source());
                    sink.close();
                    if(callBack!=null){
                        callBack.downLoadFinish(file.getPath());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    response.close();
                    if (sink != null)
                        sink.close();
                    if(progressDialog!=null&&!context.isFinishing()){
                        progressDialog.dismiss();
                    }
                }

            }
        });
        // The dialog is returned so that the caller can keep a reference to it and dismiss it
        // itself.
        return progressDialog;
    }

    /**
     * Builds dir/fileName and requires its canonical path to start with the folder's canonical
     * path plus a separator. For a folder /sdcard/tops, "a.pdf" resolves to /sdcard/tops/a.pdf and
     * passes, while "../x.pdf" resolves to /sdcard/x.pdf and throws an IOException, which the
     * callers' catch blocks print. The appended separator keeps a sibling such as /sdcard/tops2
     * from matching the prefix.
     */
    private static File resolveInDir(File dir, String fileName) throws IOException {
        File file = new File(dir, fileName);
        String base = dir.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(base)) {
            throw new IOException("Invalid file name: " + fileName);
        }
        return file;
    }
}

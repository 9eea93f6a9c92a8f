/*
 * Sets up the application's shared services when the process starts: preferences, the HTTP client
 * and its header interceptor, routing, logging, download state, the web-view resource cache,
 * foreground tracking, crash capture and location privacy flags. Other code reaches this object
 * through the static instance() and uses it to issue presenter requests, format countdown text,
 * start the X5 web core and run update checks. Network results come back to the IBaseView
 * callbacks here, all of which are empty. The update check keeps its handler, checker and dialog
 * in fields that each initUpdate call replaces.
 */
package com.fenlenix.pms;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocationClient;
import com.example.xiaojin20135.basemodule.activity.BaseApplication;
import com.example.xiaojin20135.basemodule.retrofit.bean.ResponseBean;
import com.example.xiaojin20135.basemodule.retrofit.helper.RetrofitManager;
import com.example.xiaojin20135.basemodule.retrofit.presenter.PresenterImpl;
import com.example.xiaojin20135.basemodule.retrofit.view.IBaseView;
import com.example.xiaojin20135.basemodule.util.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsDownloader;
import com.fenlenix.pms.activity.LoginActivity;
import com.fenlenix.pms.activity.MainActivity;
import com.fenlenix.pms.activity.SplashActivity;
import com.fenlenix.pms.update.UpdateChecker;
import com.fenlenix.pms.util.AppFrontBackHelper;
import com.fenlenix.pms.util.BookSpUtils;
import com.fenlenix.pms.util.SpUtils;
import com.fenlenix.pms.util.SystemUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.AutoSizeConfig;

import okhttp3.HttpUrl;

import ren.yale.android.cachewebviewlib.ResourceInterceptor;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptor;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;
import ren.yale.android.cachewebviewlib.config.CacheExtensionConfig;

/**
 * Acts as both the Application and the view handed to its own PresenterImpl, so requests made
 * through HttpGetData report back to the empty callbacks below.
 */
public class MyApp  extends BaseApplication  implements IBaseView {

    private static final String TAG = "TokenInterceptor";

    /**
     * Set in onCreate; instance() returns null until then.
     */
    private static MyApp myapp;
    private PresenterImpl presenterImpl;
    /**
     * Written only by the foreground/background listener registered in onCreate: true while the
     * app is in the background.
     */
    public static boolean isOnBack = false;
    private Handler handler;
    private UpdateChecker updateChecker;
    /**
     * Kept so a second new-version message does not open a second dialog while one is still
     * showing.
     */
    private AlertDialog updateDialog;


    @Override
    public void onCreate() {
        super.onCreate();
        // Preferences must be ready before the interceptor below runs, because it reads the stored
        // token from SpUtils on every non-login request.
        SpUtils.init(this);
        BookSpUtils.init(this);
        myapp = this;
        // First initialisation sets a 30-second connect timeout; the second init call below passes
        // the same base URL together with the header interceptor.
        RetrofitManager.RETROFIT_MANAGER.setConnectTimeout(30).init(RetroUtil.BASEURL);
        initRouter(this);
        presenterImpl = new PresenterImpl(this, this);
        RetrofitManager.RETROFIT_MANAGER.init(RetroUtil.BASEURL, chain -> {
            String url = chain.request().url().toString();
            LogUtils.e("url=====",url);
            // Login requests get an empty Authorization header, and every other request gets the
            // stored token, defaulting to "". Both branches force deviceType=Android into the
            // query and replace User-Agent with the value from SystemUtil.
            if (url.contains(RetroUtil.gateway_Login)) {
                HttpUrl.Builder builder = chain.request().url().newBuilder()
                        .setEncodedQueryParameter("deviceType", "Android")
                        .setQueryParameter("deviceType", "Android");
                return chain.proceed(chain.request().newBuilder().url(builder.build())
                        .addHeader("Authorization", "")
                        .removeHeader("User-Agent")//移除旧的
                        .addHeader("User-Agent", SystemUtil.getUserAgent(getApplicationContext()))//添加真正的头部
                        .build());
            } else {
                // Read again on each request, so a token saved after login takes effect on the
                // next call without rebuilding the client.
                String token = SpUtils.get("Authorization", "");
                HttpUrl.Builder builder = chain.request().url().newBuilder()
                        .setEncodedQueryParameter("deviceType", "Android")
                        .setQueryParameter("deviceType", "Android");

                return chain.proceed(chain.request().newBuilder().url(builder.build())
                        .addHeader("Authorization", token)
                        .removeHeader("User-Agent")//移除旧的
                        .addHeader("User-Agent", SystemUtil.getUserAgent(getApplicationContext()))//添加真正的头部
                        .build());
            }
        });
        AutoSizeConfig.getInstance().setExcludeFontScale(false);
        Logger.addLogAdapter(new AndroidLogAdapter());
        // Three adapters are added: one with the default format, one tagged with thread info, and
        // a third whose isLoggable always returns false, so it prints nothing.
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(true)
                .tag("FENLENIX")
                .build();
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy));
        Logger.addLogAdapter(new AndroidLogAdapter(){
            @Override
            public boolean isLoggable(int priority, String tag) {
                return false;
            }
        });
        // 初始化okgo下载工具
        OkGo.getInstance().init(this);
        // Tasks that the OkGo download database still records as LOADING when the app starts are
        // restored as task objects and paused, so none of them counts as downloading until it is
        // resumed.
        List<Progress> downloading = DownloadManager.getInstance().getDownloading();
        for (Progress progress : downloading) {
            if (progress.status == Progress.LOADING) {
                // 暂停仍处于下载中状态的任务
                OkDownload.restore(progress).pause();
            }
        }

        // init cache setting
        WebViewCacheInterceptor.Builder builder = new WebViewCacheInterceptor.Builder(this);
        // Cache size is 1024 * 1024 * 100 = 104,857,600 bytes, stored under the app cache dir.
        builder.setCachePath(new File(getCacheDir(), "cache_path_name"))
                .setCacheSize(1024 * 1024 * 100)
                .setConnectTimeoutSecond(20)
                .setReadTimeoutSecond(20)
        ;

        CacheExtensionConfig cacheExtensionConfig = new CacheExtensionConfig();
        // With the html extension removed, page documents are left out of the extension-based
        // cache and only the other resource types are cached.
        cacheExtensionConfig.removeExtension("html");
        builder.setCacheExtensionConfig(cacheExtensionConfig);

        // set debug
        builder.setDebug(true);

        // set resource intercept
        builder.setResourceInterceptor(new ResourceInterceptor() {
            // Returning true for every URL lets the cache interceptor handle all resource
            // requests.
            @Override
            public boolean interceptor(String url) {
                return true;
            }
        });

        WebViewCacheInterceptorInst.getInstance().init(builder);

        new AppFrontBackHelper().register(this, new AppFrontBackHelper.OnAppStatusListener() {
            @Override
            public void onFront() {
                isOnBack = false;
            }

            @Override
            public void onBack() {
                isOnBack = true;
            }
        });
        // The constructor installs the handler as the default uncaught-exception handler, so no
        // reference needs to be kept.
        new CrashHandler(getApplicationContext(), getCacheDir().getPath());

        // Both privacy-show flags and the agree flag are passed as true.
        AMapLocationClient.updatePrivacyShow(this,true,true);
        AMapLocationClient.updatePrivacyAgree(this,true);
    }

    /**
     * Static access to the single Application object; valid only after onCreate has assigned it.
     */
    public static MyApp instance() {
        return myapp;
    }

    /**
     * Returns the time left until endTime as text, the near-expiry message when under 30 minutes
     * remain or the time has passed, and null if endTime cannot be parsed. The current time is
     * formatted and parsed with the same pattern, so both sides have the same precision.
     */
    public String dateDiff(String endTime) {
        String result = null;
        SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:sss");
        Date currentData = new Date(System.currentTimeMillis());
        String curTime = simpleFormat.format(currentData);
        try {
            Date d2 = simpleFormat.parse(endTime);
            Date d1 = simpleFormat.parse(curTime);
            long diff = d2.getTime() - d1.getTime();
            if(diff < 0){
                return "显示即将到期";
            }
            // Splits diff into whole days, then hours, minutes and seconds of the remainder.
            // Example: 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1 second, shown as 1天1时.
            long days = diff / (1000 * 60 * 60 * 24);
            long hours = (diff % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            long minutes = ((diff % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60)) / (1000 * 60);
            long second = (((diff % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60)) % (1000 * 60)) / 1000;
            // The unit detail grows as the time left shrinks. 3,725,000 ms (1 h 2 min 5 s) shows
            // days, hours and minutes. 2,405,000 ms (40 min 5 s) also shows seconds. 600,000 ms
            // (10 min) falls through to the near-expiry message.
            if (days >= 1) {
                result = days + "天" + hours + "时";
            } else if (hours >= 1) {
                result = days + "天" + hours + "时" + minutes + "分";
            } else if (minutes >= 30) {//指定分钟内提示到期时间
                result = days + "天" + hours + "时" + minutes + "分" + second + "秒";
            } else {
                result = "显示即将到期";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate, so classes in the secondary dex files can be loaded by
        // everything onCreate initialises.
        MultiDex.install(base);
    }

    /**
     * Starts the X5 web core asynchronously and records the outcome in the "x5" preferences as
     * isx5 "1" on success or "0" on failure. On failure a core download is also started.
     */
    public void initQbsdk(){
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean b) {
                if (b){
                    Log.d("加载内核===", " 成功");
                    SharedPreferences preferences = getSharedPreferences("x5", Context.MODE_PRIVATE);
                    // commit writes synchronously, so the flag is on disk when the callback
                    // returns.
                    preferences.edit().putString("isx5", "1").commit();
                }else {
                    Log.d("加载内核===", " 失败");
                    TbsDownloader.startDownload(MyApp.instance());
                    SharedPreferences preferences = getSharedPreferences("x5", Context.MODE_PRIVATE);
                    preferences.edit().putString("isx5", "0").commit();
                }
            }

            @Override
            public void onCoreInitFinished() {
                Log.d("app", " onViewInitFinished is ");
            }
        };
        // Set before initX5Environment so a core download can go ahead on mobile data as well.
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.initX5Environment(instance(),cb);
    }


    public static void initRouter(Application application) {
        ARouter.init(application);
    }


    /**
     * All IBaseView callbacks in this class are empty: progress and results from presenterImpl are
     * accepted and dropped.
     */
    @Override
    public void showProgress() {

    }
    @Override
    public void showProgress(boolean isCancel, String message, boolean showProgress) {

    }
    @Override
    public void dismissProgress() {

    }
    @Override
    public void setProgressText(String text) {

    }
    @Override
    public void setProgressValue(int progressValue) {

    }
    @Override
    public void requestError(String message) {

    }
    @Override
    public void requestError(ResponseBean bean) {

    }
    @Override
    public void loadSuccess(Object bean) {

    }
    @Override
    public void loadSuccess(Object object, String tag) {
    }
    @Override
    public void loadSuccess(Object object, String tag, String extra) {
    }
    @Override
    public void loadError(Throwable e) {
    }
    @Override
    public void loadComplete() {

    }
    @Override
    public void loadDataSuccess(Object object) {
    }
    /**
     * 获取网络数据
     * @param apiName
     * @param tag
     * @param params
     */
    public void HttpGetData(String apiName, String tag, Map params) {
        // presenterImpl is created in onCreate, so this must not be called before the Application
        // has been created.
        presenterImpl.getData(apiName,tag,params);
    }

    /**
     * 检查更新
     * */
    public void initUpdate(final Activity activity) {
        // Splash, main and login screens, and null or finishing activities, are skipped, so no
        // check is started from them.
        if (activity != null && !activity.isFinishing()
                && !(activity instanceof SplashActivity) && !(activity instanceof MainActivity) && !(activity instanceof LoginActivity)) {
            // The no-argument Handler binds to the calling thread's Looper, so initUpdate must be
            // called on a thread that has one, such as the main thread. Each call replaces the
            // previous handler and checker.
            handler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case UpdateChecker.MSG_NEW_VERSION:
                            // 显示更新提示框
                            if (updateChecker != null && activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                                // Shows the dialog only when the activity is still alive and no
                                // earlier dialog is visible, and keeps the returned dialog for
                                // that test next time.
                                if (updateDialog == null || !updateDialog.isShowing()) {
                                    updateDialog = updateChecker.showUpdateDialog(false);
                                }
                            }
                            break;
                        // The error messages are all sent on unchanged to the checker's report.
                        case UpdateChecker.MSG_NETWORK_ERROR:
                        case UpdateChecker.MSG_SERVER_ERROR:
                        case UpdateChecker.MSG_BAD_ANSWER:
                        case UpdateChecker.MSG_NO_VERSION:
                        case UpdateChecker.MSG_DOWNLOAD_ERROR:
                        case UpdateChecker.MSG_SAVE_ERROR:
                            // 收到错误消息，通知后台
                            if (updateChecker != null) {
                                updateChecker.reportErrorMessage(msg);
                            }
                            break;
                        default:
                            break;
                    }
                    super.handleMessage(msg);
                }
            };
            // Static, so it is set before the checker is constructed and applies to every checker.
            UpdateChecker.apkFileName = "topsProNewVersion.apk";
            updateChecker = new UpdateChecker(activity, handler);
            // Appending the current milliseconds as t makes each check's URL distinct.
            String url = RetroUtil.UPDATE_URL + "?t=" + System.currentTimeMillis();
            updateChecker.setCheckUrl(url);
            updateChecker.setShowAlert(true);
            updateChecker.setCheckMessage("已是最新");
            updateChecker.checkUpdates();
        }
    }


    /**
     * Inner class, so it can call the outer Application's getCacheDir and getExternalCacheDir
     * directly.
     */
    private class CrashHandler implements Thread.UncaughtExceptionHandler {

        private Context mContext;
        /**
         * The handler that was installed before this one; crashes are forwarded to it after being
         * written to disk.
         */
        private Thread.UncaughtExceptionHandler mDefaultHandler;

        /**
         * Creates cacheDir if it is missing, then captures the current default handler before
         * replacing it, so the earlier handler can still be chained.
         */
        public CrashHandler(Context context, String cacheDir) {
            this.mContext = context;
            File file = new File(cacheDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler(); // 获取默认未捕获异常处理类的引用
            Thread.setDefaultUncaughtExceptionHandler(this); // 将当前实例设为系统默认的未捕获异常处理器
        }

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            // 将捕获到的异常传递给处理方法
            handleException(throwable);

            // Forwarding after the file write keeps the usual crash handling of the earlier
            // handler.
            if (mDefaultHandler != null) {
                // 交给系统默认的异常处理器继续处理
                mDefaultHandler.uncaughtException(thread, throwable);
            }
        }

        /**
         * Builds the report from the device info followed by the stack traces and writes it to a
         * file in the external cache dir. The boolean result is not used by uncaughtException.
         */
        private boolean handleException(Throwable ex) {
            if (ex == null) {
                return false;
            }
            //堆栈信息
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            ex.printStackTrace(printWriter);
            Throwable cause = ex.getCause();
            // Walks the cause chain and prints each cause's trace into the same writer after the
            // top-level trace.
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            printWriter.close();
            String result = stringWriter.toString();
            //手机信息和版本信息
            ContentValues infoContentValues = collectDeviceInfo(mContext);

            StringBuffer sb = new StringBuffer();
            sb.append(infoContentValues.toString()).append(result);

            if (!getCacheDir().exists()) {
                getCacheDir().mkdirs();
            }
            FileWriter fw = null;
            try {
                // The fixed name from getFileName means each crash overwrites the previous report.
                String filePath = getExternalCacheDir().getAbsolutePath() + File.separator + getFileName();
                fw = new FileWriter(new File(filePath));
                fw.write(sb.toString());
                fw.flush();
                return true;
            } catch (Exception e) {
                // A failed write also returns true; the finally block still closes the writer if
                // it was opened.
                return true;
            } finally {
                try {
                    if (fw != null) {
                        fw.close();
                    }
                } catch (IOException e) {
                }
            }
        }


        /**
         * Collects version name, model and SDK level. If reading package info throws, the
         * exception is swallowed and the ContentValues is returned as filled so far, which may be
         * empty.
         */
        private ContentValues collectDeviceInfo(Context context) {
            ContentValues info = new ContentValues();
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
                String versionName = pi.versionName;
                info.put("APP_version:", versionName);
                info.put("Model:", android.os.Build.MODEL);
                info.put("SDK_INT:", android.os.Build.VERSION.SDK_INT);
            } catch (Exception e) {
            }
            return info;
        }

        /**
         * Always the same name, so only the latest crash report is kept.
         */
        private String getFileName() {
            return "crash" + ".txt";
        }

    }


}

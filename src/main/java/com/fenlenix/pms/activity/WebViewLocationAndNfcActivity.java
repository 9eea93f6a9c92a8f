/*
 * Shows a web page in a bridge-enabled WebView and links it to device features: file and camera
 * picks for page uploads, phone calls, file downloads, scan and staff-selection results, map
 * location updates and optional NFC tag reads. initView sets up the WebView, registers the
 * JavaScript objects and loads url. Results from launched activities return through
 * onActivityResult. They go to the page either through the stored file callback or through the
 * pending BaseJs handler. mUploadCallbackAboveL is shared by the chooser dialog, the picker
 * observers and onActivityResultAboveL, and each path that delivers a value clears it afterwards.
 * NFC work happens only when the launching intent sets withNfc.
 */
package com.fenlenix.pms.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.example.xiaojin20135.basemodule.activity.ToolBarActivity;
import com.example.xiaojin20135.basemodule.image.inter.ZhihuImagePicker;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;
import com.huawei.hms.ml.scan.HmsScan;
import com.qingmei2.rximagepicker.core.RxImagePicker;
import com.qingmei2.rximagepicker.entity.Result;
import com.qingmei2.rximagepicker_extension.MimeType;
import com.qingmei2.rximagepicker_extension_wechat.WechatConfigrationBuilder;
import com.fenlenix.pms.R;
import com.fenlenix.pms.RetroUtil;
import com.fenlenix.pms.util.DeviceInfo;
import com.fenlenix.pms.util.SpUtils;
import com.fenlenix.pms.util.download.DownLoadCallBack;
import com.fenlenix.pms.util.download.OpenFileOAUtils;
import com.fenlenix.pms.util.dsbridge.CompletionHandler;
import com.fenlenix.pms.util.dsbridge.LocationAndNfcWebView;
import com.fenlenix.pms.util.dsbridge.WebDownLoadFileUtils;
import com.fenlenix.pms.util.js.BaseJs;
import com.fenlenix.pms.util.nfc.NFCHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class WebViewLocationAndNfcActivity extends ToolBarActivity implements AMapLocationListener {

    @BindView(R.id.message_detail_web)
    LocationAndNfcWebView webView;
    private ValueCallback<Uri> mUploadMessage;  // 表单的数据信息
    private ValueCallback<Uri[]> mUploadCallbackAboveL;  //5.0及其以上的表单数据信息
    /**
     * Used as the single upload result when the file chooser returns RESULT_OK with no intent.
     */
    private Uri imageUri;
    private final static int FILE_CHOOSER_RESULT_CODE = 10000;
    /**
     * Replaced by the "url" intent extra in loadData, and compared in onNewIntent to decide
     * whether a tag id is also copied to the clipboard.
     */
    private String url = "your_url";
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    ZhihuImagePicker zhihuImagePicker;
    /**
     * Start value for the next progress animation, read from the bar just before each animation
     * begins.
     */
    private int currentProgress;
    @BindView(R.id.gif_img)
    GifImageView gifImageView;
    @BindView(R.id.progress_back)
    RelativeLayout progressback;
    private boolean videoFlag = false;
    private static final int VIDEO_REQUEST = 0x0078;
    public static final int REQUEST_SCAN_CODE = 0x012c;// 扫码请求码
    @BindView(R.id.spin_kit)
    SpinKitView spinKitView;
    private boolean isAnimStart = false;//是否开始动画加载
    private BaseJs baseJs;
    /**
     * Not read in the shown code; page callbacks are completed through baseJs.getHandler()
     * instead.
     */
    private CompletionHandler<String> handler;
    private NFCHelper nfcHelper;
    private boolean withNfc=false;//是否开启NFC读取
    private String[] permissions = {"android.permission.CALL_PHONE"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // nfcHelper is only created when this flag is true, so every NFC lifecycle method checks
        // the flag before touching nfcHelper.
        withNfc = getIntent().getBooleanExtra("withNfc", false);
        if (withNfc) {
            nfcHelper = new NFCHelper(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_location_nfc_web;

    }
    /**
     * Registered under the "app.mms" namespace so the page can close this screen; the caller
     * receives RESULT_OK.
     */
    public class ChanceLeadJs {
        @JavascriptInterface
        public void jsLeavePageRefresh(Object msg, CompletionHandler<String> handler) {
            setResult(RESULT_OK);
            WebViewLocationAndNfcActivity.this.finish();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        // If the GIF resource cannot be decoded, the drawable stays null and the image view shows
        // nothing.
        GifDrawable gifDrawable = null;
        try {
            gifDrawable = new GifDrawable(getResources(), R.mipmap.loading);
        } catch (IOException e) {
            e.printStackTrace();
        }
        gifImageView.setImageDrawable(gifDrawable);
        //创建实例
        zhihuImagePicker = RxImagePicker.INSTANCE.create(ZhihuImagePicker.class);

        WebSettings ws = webView.getSettings();
        //设置不使用缓存
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 缩放多点触摸
        ws.setBuiltInZoomControls(true);
        // 适应屏幕
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setSavePassword(true);
        ws.setSaveFormData(true);
        ws.setAllowFileAccess(true);
        ws.setAllowContentAccess(true);
        ws.setDomStorageEnabled(true);
        // File URLs may still be loaded, but script in them cannot reach other file or network
        // origins.
        ws.setAllowFileAccessFromFileURLs(false);
        ws.setAllowUniversalAccessFromFileURLs(false);

        ws.setJavaScriptEnabled(true);

        ws.setDefaultTextEncodingName("utf-8");


        // Lets page script open windows without a user gesture.
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        // 启用地理定位
        ws.setGeolocationEnabled(true);
        ws.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
        ws.setDomStorageEnabled(true);

        // 根据系统字体大小调整网页文字缩放
        double fSize = DeviceInfo.getFontSize();
        // Only system font scales strictly between 1.00 and 1.28, or between 1.28 and 1.50, change
        // the zoom; for example 1.15 gives 112% and 1.3 gives 120%, while exactly 1.28 or anything
        // at or above 1.50 keeps the default.
        if (fSize > 1.00 && fSize < 1.28) {
            ws.setTextZoom(112);

        } else if (fSize > 1.28 && fSize < 1.50) {
            ws.setTextZoom(120);

        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Every navigation is reloaded inside this same WebView, and returning true stops
                // the original request, so links never leave the app.
                view.loadUrl(request.getUrl().toString());
                return true;
            }


        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {

                // Captured before branching so startProgressAnimation animates from the bar's
                // current value to the new one.
                currentProgress = mProgressBar.getProgress();

                // isAnimStart makes only the first report of 100 start a fade-out; later 100
                // reports take the else branch until the fade's end listener resets the flag.
                if (newProgress >= 100 && !isAnimStart) {
                    isAnimStart = true;
                    // 防止调用多次动画
                    mProgressBar.setProgress(newProgress);
                    //开启属性动画让进度条平滑消失
                    startDismissAnimation(mProgressBar.getProgress());
                    // Hides the loading overlay and spinner once the page has fully loaded.
                    progressback.setVisibility(View.GONE);
                    spinKitView.setVisibility(View.GONE);
                } else {
                    startProgressAnimation(newProgress);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // The callback is kept until one of the pick paths or the dialog's cancel handler
                // hands it a value; returning true tells the WebView this activity will supply the
                // result.
                mUploadCallbackAboveL = filePathCallback;
                openImageChooserActivity();
                return true;
            }
        });

        // The BaseJs instance is kept because onActivityResult and onDestroy use it later for its
        // handler and to stop location.
        baseJs=new BaseJs(this);
        webView.addJavascriptObject(baseJs,"app");
        // Namespace for the leave-page call; the general bridge object is exposed as "app".
        webView.addJavascriptObject(new ChanceLeadJs(),"app.mms");
        webView.loadUrl(url);
        // Also passes the same url and user agent to the cache interceptor.
        WebViewCacheInterceptorInst.getInstance().loadUrl(url,webView.getSettings().getUserAgentString());
    }
    /**
     * Asks for confirmation first; ACTION_CALL dials straight away and needs the CALL_PHONE
     * permission listed in the permissions field.
     */
    public void callPhone(final String mobile) {
        new AlertDialog.Builder(this)
                .setMessage(mobile)
                .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        Uri data_uri = Uri.parse("tel:" + mobile);
                        intent.setData(data_uri);
                        startActivity(intent);
                    }
                }).setNegativeButton("取消", null).show();

    }

    public void downLoadFile(String userName, final String fileName, long id) {
        WebDownLoadFileUtils webDownLoadFileUtils = new WebDownLoadFileUtils();
        webDownLoadFileUtils.downloadFile(WebViewLocationAndNfcActivity.this, userName, fileName, id, new DownLoadCallBack() {
            @Override
            public void downLoadFinish(String URL) {
                // Stores the downloaded file's path under its file name, then opens the file.
                SpUtils.save(fileName, URL);
                OpenFileOAUtils.openFile(WebViewLocationAndNfcActivity.this, URL);
            }
        });
    }

    private void openImageChooserActivity1() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        // Allows multiple picks, which come back as ClipData and are unpacked in
        // onActivityResultAboveL.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(Intent.createChooser(intent, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    /**
     * 选择上传方式：相册或拍照
     */
    public void openImageChooserActivity() {

        // The 相册 button opens the system content chooser and the 拍照 button opens the camera
        // picker; each path later delivers the result to mUploadCallbackAboveL.
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle("请选择上传方式");
        b.setCancelable(true);
        b.setNegativeButton("相册", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog,
                                int which) {
                openImageChooserActivity1();
            }
        });
        b.setPositiveButton("拍照", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                zhihuCameraOpen();
            }
        });
        // Cancelling sends null so the page's file input finishes with no files and can be used
        // again.
        b.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (null != mUploadCallbackAboveL) {
                    mUploadCallbackAboveL.onReceiveValue(null);
                    mUploadCallbackAboveL = null;
                }

            }
        });
        b.show();

    }

    /**
     * 打开相册，单选图片
     */
    private void zhihuGalleryOpen() {
        // Opens a gallery picker limited to a single image.
        zhihuImagePicker
        .openGallery(this, new WechatConfigrationBuilder(MimeType.INSTANCE.ofImage(), false)
                .maxSelectable(1)
                .countable(true)
                .spanCount(3)
                .build())
        .subscribe(new Observer<Result>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Result result) {
                // Delivers the first picked image as a one-element array and clears the callback,
                // so the onComplete that follows finds it null and sends nothing more.
                if (mUploadCallbackAboveL == null) {
                    return;
                }
                if (null != mUploadCallbackAboveL) {
                    mUploadCallbackAboveL.onReceiveValue(new Uri[]{result.getUri()});
                    mUploadCallbackAboveL = null;
                }
            }

            @Override
            public void onError(Throwable e) {
                // An error is treated like completing with nothing picked, so the page still gets
                // a null result.
                onComplete();
            }

            @Override
            public void onComplete() {
                // Only fires a null result when onNext never delivered one.
                if (null != mUploadCallbackAboveL) {
                    mUploadCallbackAboveL.onReceiveValue(null);
                    mUploadCallbackAboveL = null;
                }
            }
        });
    }

    /**
     * 单独拍照，不从相册取图片
     */
    private void zhihuCameraOpen() {
        // Same delivery rules as the gallery picker, for a single camera photo.
        zhihuImagePicker.openCamera(this)
                .subscribe(new Observer<Result>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Result result) {
                        if (mUploadCallbackAboveL == null) {
                            return;
                        }
                        if (null != mUploadCallbackAboveL) {
                            mUploadCallbackAboveL.onReceiveValue(new Uri[]{result.getUri()});
                            mUploadCallbackAboveL = null;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        if (null != mUploadCallbackAboveL) {
                            mUploadCallbackAboveL.onReceiveValue(null);
                            mUploadCallbackAboveL = null;
                        }
                    }
                });
    }

    //启动属性动画Start
    private void startProgressAnimation(int newProgress) {
        // Moves the bar from currentProgress to newProgress over 300 ms, slowing down near the
        // end.
        ObjectAnimator animator = ObjectAnimator.ofInt(mProgressBar, "progress", currentProgress, newProgress).setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    //启动属性动画Dismiss
    private void startDismissAnimation(final int progress) {
        // Fades the bar out over 500 ms while the update listener pushes its value on to 100.
        ObjectAnimator anim = ObjectAnimator.ofFloat(mProgressBar, "alpha", 1.0f, 0.0f).setDuration(500);

        anim.setInterpolator(new DecelerateInterpolator());  // 动画速度设置
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float fraction = valueAnimator.getAnimatedFraction();      // 0.0f ~ 1.0f
                // Fills the remaining gap in step with the fade; for progress 80, offset is 20, so
                // at fraction 0.5 the bar shows 90.
                int offset = 100 - progress;
                mProgressBar.setProgress((int) (progress + offset * fraction));
            }
        });

        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Resets and hides the bar, and clears isAnimStart so a later load can fade again.
                mProgressBar.setProgress(0);
                mProgressBar.setVisibility(View.GONE); // 动画结束设置进度条隐藏
                isAnimStart = false;
            }
        });
        anim.start();
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void loadData() {
        // Replaces url with the caller's "url" extra and hides the loading overlay.
        url=getIntent().getStringExtra("url");
        progressback.setVisibility(View.GONE);
        spinKitView.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // A stale result arriving when no upload callback is waiting is ignored.
            if (null == mUploadMessage && null == mUploadCallbackAboveL) return;
            // Cancelled or empty results become null for the callback.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            if (mUploadCallbackAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }
        // When request code 601 returns data, the serializable "staffs" list is turned into JSON
        // and passed to the page's pending handler, if there is one.
        if (data != null && requestCode == 601) {
            ArrayList staffs = (ArrayList) data.getSerializableExtra("staffs");
            Gson gson = new Gson();
            String staffsStr = gson.toJson(staffs);
            if (baseJs.getHandler()!=null){
                baseJs.getHandler().complete(staffsStr);
            }
        }
        if (requestCode == REQUEST_SCAN_CODE) {
            if (data != null) {
                // The scanner returns an HmsScan under "SCAN_RESULT"; its raw text goes to the
                // page.
                HmsScan hmsScan = data.getParcelableExtra("SCAN_RESULT");
                if (hmsScan != null) {
                    String originalValue = hmsScan.getOriginalValue();
                    baseJs.getHandler().complete(originalValue);
                } else {
                    // With no scan object the page still gets a single-space result, so its
                    // pending call completes, and the user sees a toast.
                    baseJs.getHandler().complete(" ");
                    showToast(this, R.string.scan_unrecognized);
                }
            } else {
                baseJs.getHandler().complete(" ");
                showToast(this, R.string.scan_unrecognized);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location updates owned by the bridge object before the WebView is destroyed.
        if (baseJs!=null){
            baseJs.stopLocation();
        }
        if (webView != null) {
            // Clears the cache, destroys the WebView and drops the reference.
            webView.clearCache(true);
            webView.destroy();
            webView = null;
        }
    }

    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        // Only file-chooser results are handled, and only while a callback is waiting.
        if (requestCode != FILE_CHOOSER_RESULT_CODE || mUploadCallbackAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (intent == null) {
                // An OK result without an intent falls back to imageUri.
                results = new Uri[]{imageUri};
            } else {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // Multiple selections arrive as ClipData and become one Uri per item.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A non-null data string takes precedence: even after ClipData was read, the
                // result becomes that single Uri.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // The callback always gets a value here, null when the result was not OK, and is then
        // cleared.
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;
    }

   @Override
    protected void onResume() {
        super.onResume();
        if (!withNfc){
            return;
        }
       // Registers for tags only while NFC is supported and on; if it is off, the NFC settings are
       // shown, and unsupported devices get a toast.
       if (nfcHelper.isSupportNFC()){
           if (nfcHelper.isEnableNFC()){
               nfcHelper.registerNFC(this);
           }else
               nfcHelper.showFNCSetting(this);
       }else{
           showToast(this,"当前设备不支持NFC功能");
       }
   }
   @Override
   protected void onPause() {
       super.onPause();
       // Unregisters in onPause to match the registration done in onResume.
       if (withNfc){
           nfcHelper.unRegisterNFC(this);
       }
   }
   @Override
   protected void onNewIntent(Intent intent) {
       super.onNewIntent(intent);
       if (!withNfc){
           return;
       }
       // A scanned tag arrives here as a new intent, and its id is read from that intent.
       final String nfcId=nfcHelper.readNFC_ID(intent);
       // On the NFC test page the id is also copied to the clipboard, with a toast for success or
       // failure.
       if (Objects.equals(url, RetroUtil.INSPECT+RetroUtil.nfcTest)){
           // 复制到剪贴板的方法
           try {
               ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
               // 将文本内容放到系统剪贴板里。
               cmb.setPrimaryClip(ClipData.newPlainText("Label", nfcId));
               Toast.makeText(this, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
           } catch (Exception e) {
               Toast.makeText(this, "未能复制到剪贴板", Toast.LENGTH_SHORT).show();
           }

       }
           // Every read id goes to the page's "nfcId" handler, on the test page as well.
           webView.callHandler("nfcId", new String[]{nfcId});
   }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Sends the fix to the page as "latitude,longitude", for example "31.2,121.5".
        String latLong=aMapLocation.getLatitude() + "," + aMapLocation.getLongitude();
        webView.callHandler("onLocationChanged",new String[]{latLong});
    }
    @Override
    public void onBackPressed() {
        // Back steps through the WebView's history first and finishes the activity only when there
        // is no earlier page.
        if (webView.canGoBack()){
            webView.goBack();
        }else{
            finish();
        }
    }
}

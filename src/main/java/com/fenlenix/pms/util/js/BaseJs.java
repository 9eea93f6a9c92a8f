/*
 * Exposes native actions to web pages through @JavascriptInterface methods, each taking an
 * argument from the page and, for asynchronous calls, a CompletionHandler to answer with. These
 * methods read stored tokens, close the hosting BaseActivity, open attachments through
 * DownLoadJsUtils, toggle full screen, open the approval history page, place calls, send email,
 * hide the keyboard, scan QR codes and report location. A scan request stores its handler in the
 * handler field and launches the scanner against the activity with a request code, so the result
 * returns to the activity, which can reach the handler through getHandler. Location uses two
 * AMapManager fields: a one-shot request that clears itself after its first fix, and a continuous
 * request that stopLocation ends.
 */
package com.fenlenix.pms.util.js;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.xiaojin20135.basemodule.activity.BaseActivity;
import com.example.xiaojin20135.basemodule.retrofit.bean.ResponseBean;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.fenlenix.pms.R;
import com.fenlenix.pms.activity.MmsFlowChartActivity;
import com.fenlenix.pms.activity.WebViewLocationAndNfcActivity;
import com.fenlenix.pms.util.BookSpUtils;
import com.fenlenix.pms.util.CommonUtil;
import com.fenlenix.pms.util.SpUtils;
import com.fenlenix.pms.util.ToastUtils;
import com.fenlenix.pms.util.dsbridge.CompletionHandler;
import com.fenlenix.pms.util.location.AMapManager;
import com.fenlenix.pms.util.location.MyLocation;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

public class BaseJs {

    /**
     * Holds the handler of the latest jsGetScanResult call. Each new scan request overwrites it.
     */
    public CompletionHandler<String> handler;
    private BaseActivity mBaseActivity;
    DownLoadJsUtils mDownLoadJsUtils;
    MyLocation myLocation;
    /**
     * Set only while a one-shot request is waiting for its first fix, and nulled after that fix is
     * answered.
     */
    private AMapManager singleLocationManager;
    /**
     * Set while continuous updates run. It is replaced on each getContinuousLocation call and
     * nulled by stopLocation.
     */
    private AMapManager continuousLocationManager;

    /**
     * The permission set that requestPermission asks for before a number is dialed.
     */
    private String[] permissions = new String[]{Manifest.permission.CALL_PHONE};

    /**
     * One DownLoadJsUtils is created per bridge and bound to the same activity, and every
     * showAttachment call reuses it.
     */
    public BaseJs(BaseActivity mBaseActivity) {
        this.mBaseActivity = mBaseActivity;
        mDownLoadJsUtils =new DownLoadJsUtils(mBaseActivity);
    }

    /**
     * 获取会议token
     *
     * @param obj
     * @return
     */
    @JavascriptInterface
    public Object jsGetToken(Object obj) {
        // The stored "MEETAuthorization" value is split on spaces and the second part is returned,
        // so "Bearer abc" yields "abc". A value with no space makes index 1 throw, and the catch
        // block leaves the result empty.
        String result = "";
        try {
            result = BookSpUtils.get("MEETAuthorization", "").split(" ")[1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取OA token
     *
     * @param obj
     * @return
     */
    @JavascriptInterface
    public Object jsGetOAToken(Object obj) {
        String result = "";
        try {
            // Unlike jsGetToken, this returns the whole "Authorization" value, including any
            // scheme prefix before the space.
            result = SpUtils.get("Authorization", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Always answers with the fixed string "asynapp", whatever the argument is.
     */
    @JavascriptInterface
    public void getTokenAsyn(Object arg, CompletionHandler<String> handler) {
        handler.complete("asynapp");
    }

    /**
     * Closes the page without completing the handler.
     */
    @JavascriptInterface
    public void jsLeavePage(Object arg, CompletionHandler<String> handler) {
        mBaseActivity.finish();
    }

    /**
     * Sets RESULT_OK before finishing, so the activity that launched this one receives an OK
     * result.
     */
    @JavascriptInterface
    public void approvalLeavePageAndRefresh(Object arg, CompletionHandler<String> handler) {
        mBaseActivity.setResult(Activity.RESULT_OK);
        mBaseActivity.finish();
    }

    /**
     * The argument must be a JSON string that maps to FileJsPojo. A parse failure shows a toast
     * and returns, and a download starts only when fileId is non-empty; otherwise nothing happens.
     */
    @JavascriptInterface
    public void showAttachment(Object object, CompletionHandler<String> handler) {
        FileJsPojo item;
        try {
            item = JSON.parseObject((String) object, FileJsPojo.class);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showNOrmalToast(mBaseActivity, "附件信息解析错误");
            return;
        }
        if(!TextUtils.isEmpty(item.getFileId())){
            mDownLoadJsUtils.getFile(item);
        }
    }

    @JavascriptInterface
    public void setFullScreen(Object msg, CompletionHandler<String> handler) {
        //设置全屏
        WindowManager.LayoutParams lp = mBaseActivity.getWindow().getAttributes();
        // The argument is cast to boolean. True sets FLAG_FULLSCREEN and adds
        // FLAG_LAYOUT_NO_LIMITS, while false masks out the first flag and clears the second.
        if ((boolean) msg) {
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            mBaseActivity.getWindow().setAttributes(lp);
            mBaseActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mBaseActivity.getWindow().setAttributes(lp);
            mBaseActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    @JavascriptInterface
    public void jsToProgress(Object msg, CompletionHandler<String> handler) {
        String object = (String) msg;
        ProgressModel progressModel = JSON.parseObject(object, ProgressModel.class);
        Bundle bundle = new Bundle();
        // The URL combines baseUIURL, the history path, sourceId, sourceType, the token after the
        // space in "Authorization", and t in whole seconds, so 1234567890 ms becomes t=1234567. A
        // stored value without a space throws here, because this method has no catch.
        String copyUrl = progressModel.getBaseUIURL() + "/approval/history/mobile?sourceId=" + progressModel.getSourceId() + "&sourceType=" + progressModel.getSourceType() + "&token=" + SpUtils.get("Authorization", "").split(" ")[1] + "&t=" + String.valueOf(new Date().getTime() / 1000);
        bundle.putString("url", copyUrl);
        Intent intent = new Intent(mBaseActivity, MmsFlowChartActivity.class);
        intent.putExtras(bundle);
        mBaseActivity.startActivity(intent);
    }

    /**
     * Gives the activity access to the pending scan handler.
     */
    public CompletionHandler<String> getHandler() {
        return handler;
    }

    @JavascriptInterface
    public void jsLoginAgain(Object msg, CompletionHandler<String> handler) {
        ToastUtils.showNOrmalToast(mBaseActivity, "登录超时，请重新登录");
        // The toast is shown first, and then the activity's reStartApp runs.
        mBaseActivity.reStartApp();
    }

    /**
     * A null argument is ignored. Any other value is cast to String and goes through the
     * permission request before anything is dialed.
     */
    @JavascriptInterface
    public void makeCall(Object mobile) {
        if (mobile != null) {
            requestPermission((String) mobile);
        }
    }

    @JavascriptInterface
    public void goUserSelect(Object object, CompletionHandler<String> handler) {

    }

    @JavascriptInterface
    public void sendEmail(Object mEamil, CompletionHandler<String> handler) {
        // A null address is ignored. Any other value is cast to String and opened in a mail app
        // chooser.
        if (mEamil != null) {
            openEmail((String) mEamil);
        }
    }

    @JavascriptInterface
    public void goContactInfo(Object userId, CompletionHandler<String> handler) {

    }

    @JavascriptInterface
    public void goMeetDetail(Object object) {

    }

    @JavascriptInterface
    public void goMeetCreate(Object object, CompletionHandler<String> handler) {

    }

    @JavascriptInterface
    public void showHtml(Object html, CompletionHandler<String> handler) {
    }


    @JavascriptInterface
    public void vueReportToBugly(Object msg, CompletionHandler<String> handler) {
    }


    /**
     * Queries the activities that accept ACTION_SENDTO for a mailto URI and keeps one
     * package-bound intent per package, so an app with two matching activities appears once. The
     * first intent becomes the chooser target and the rest are passed as EXTRA_INITIAL_INTENTS. If
     * no app matches, a toast is shown instead.
     */
    private void openEmail(String str) {
        Uri uri = Uri.parse("mailto:" + str);
        PackageManager packageManager = mBaseActivity.getPackageManager();

        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(new Intent(Intent.ACTION_SENDTO, uri), 0);

        List<String> packages = new ArrayList<>();
        List<Intent> intents = new ArrayList<>();

        for (ResolveInfo resolveInfo : resolveInfos) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            String packageName = activityInfo.packageName;
            if (!packages.contains(packageName)) {
                packages.add(packageName);
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri).setPackage(packageName);
                intents.add(intent);
            }
        }

        if (!intents.isEmpty()) {
            Intent chooserIntent = Intent.createChooser(intents.remove(0), "选择邮箱");
            if (chooserIntent != null) {
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Parcelable[]{}));
                mBaseActivity.startActivity(chooserIntent);
            } else {
                Toast.makeText(mBaseActivity, "没有找到可用的邮件客户端", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mBaseActivity, "没有找到可用的邮件客户端", Toast.LENGTH_SHORT).show();
        }
    }

    @JavascriptInterface
    public void notifyAppCount(Object arg, CompletionHandler<String> handler) {
        if (arg != null) {
            Gson gson = new Gson();
            // Gson parses the argument's string form into a map. The code reads a "codeAndroid"
            // string list from it and a count through CommonUtil.getIntValue.
            Map<String, Object> param = gson.fromJson(arg.toString(), Map.class);

            List<String> codeAndroid = (List<String>) param.get("codeAndroid");
            int count = CommonUtil.getIntValue(param, "count");
            for (String s : codeAndroid) {
                List<Map<String, Object>> afterMapList = new ArrayList<>();
                Map<String, Object> map = new HashMap<>();
                map.put("code", s);
                map.put("count", count);
                afterMapList.add(map);
            }

            Log.e("1", param.toString());


        }
    }

    @JavascriptInterface
    public void refreshCdmcBadge(Object object, CompletionHandler<String> handler) {

    }

    public void CDMCtotalUnread(ResponseBean responseBean) {

        if (responseBean.getErrorCode().equals("success")) {
            CommonUtil.getIntValue(responseBean.getResult(), "total");
        }


    }


    /**
     * A number is dialed only when every requested permission is granted. Any other outcome shows
     * a toast and opens the app's permission settings page.
     */
    public void requestPermission(final String mobile) {
        XXPermissions.with(mBaseActivity)
                .constantRequest() //可设置被拒绝后继续申请，直到用户授权或者永久拒绝
                .permission(permissions)
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        if (isAll) {
                            callPhone(mobile);
                        } else {
                            Toast.makeText(mBaseActivity, "没有权限无法拨打电话", Toast.LENGTH_SHORT).show();
                            XXPermissions.gotoPermissionSettings(mBaseActivity);
                        }

                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        if (quick) {
                            Toast.makeText(mBaseActivity, "被永久拒绝授权拨打电话，请手动授予权限", Toast.LENGTH_SHORT).show();
                            //如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.gotoPermissionSettings(mBaseActivity);
                        } else {
                            Toast.makeText(mBaseActivity, "获取权限失败,请手动授予权限", Toast.LENGTH_SHORT).show();
                            XXPermissions.gotoPermissionSettings(mBaseActivity);
                        }
                    }
                });


    }

    /**
     * Shows the number in a confirmation dialog. ACTION_CALL, which dials without further
     * prompting, runs only on the positive button, and cancel simply dismisses the dialog.
     */
    public void callPhone(final String mobile) {
        new AlertDialog.Builder(mBaseActivity).setMessage(mobile).setPositiveButton("拨打", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + mobile);
                intent.setData(data);
                mBaseActivity.startActivity(intent);
            }
        }).setNegativeButton("取消", null).show();
    }

    /**
     * 键盘隐藏
     *
     * @param object
     * @param handler
     */
    @JavascriptInterface
    public void hideNativeKeyBoard(Object object, CompletionHandler<String> handler) {
        if (null == mBaseActivity) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) mBaseActivity.
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method is active and a focused view with a
        // window token exists. HIDE_NOT_ALWAYS leaves alone a keyboard that was opened explicitly.
        if (imm.isActive() && mBaseActivity.getCurrentFocus() != null) {
            if (mBaseActivity.getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(mBaseActivity.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

    }

    /**
     * 扫描二维码获取结果
     *
     * @param object
     * @param handler
     */
    @JavascriptInterface
    public void jsGetScanResult(Object object, CompletionHandler<String> handler) {
        // The handler is stored before the scan starts, because the result arrives later through
        // the activity rather than through this call.
        this.handler = handler;
        scan();
    }

    /**
     * 扫描二维码
     */
    private void scan() {
        // Asks for the camera permission through HiPermission and starts the HMS scanner, with
        // REQUEST_SCAN_CODE, only from onFinish. Closing the permission dialog starts no scan.
        List<PermissionItem> permissionItems = new ArrayList<PermissionItem>();
        permissionItems.add(new PermissionItem(Manifest.permission.CAMERA, "摄像头", R.drawable.permission_ic_camera));
        HiPermission.create(mBaseActivity)
                .permissions(permissionItems)
                .title("开启APP运行所需权限")
                .checkMutiPermission(new PermissionCallback() {
                    @Override
                    public void onClose() {
                        //取消
                    }

                    @Override
                    public void onFinish() {
                        ScanUtil.startScan(mBaseActivity, WebViewLocationAndNfcActivity.REQUEST_SCAN_CODE, new
                                HmsScanAnalyzerOptions.Creator().setViewType(1).create());
                    }

                    @Override
                    public void onDeny(String permission, int position) {

                    }

                    @Override
                    public void onGuarantee(String permission, int position) {

                    }
                });
    }

    /**
     * 获取单次定位
     *
     * @param obj
     * @param handler
     */
    @JavascriptInterface
    public void getSingleLocation(Object obj, CompletionHandler<String> handler) {
        // Each call creates a new manager that replaces the field. The callback answers
        // "latitude,longitude", for example "31.2,121.5", then stops and clears the manager, so
        // only the first fix is answered.
        singleLocationManager = new AMapManager(mBaseActivity);
        singleLocationManager.requestLocation(true, 0, (location) -> {
            handler.complete(location.getLatitude() + "," + location.getLongitude());
            if (null != singleLocationManager) {
                singleLocationManager.stopLocation();
                singleLocationManager = null;
            }

        });
    }

    /**
     * 获取连续定位
     *
     * @param obj
     * @param handler
     */
    @JavascriptInterface
    public void getContinuousLocation(Object obj, CompletionHandler<String> handler) {
        // Any previous continuous manager is stopped first, so repeated calls never leave two
        // managers running. Updates are requested every 3000 ms and go to the activity, which must
        // be a WebViewLocationAndNfcActivity or the cast throws; the handler is not used.
        stopLocation();
        continuousLocationManager = new AMapManager(mBaseActivity);
        continuousLocationManager.requestLocation(false, 3000, (WebViewLocationAndNfcActivity) mBaseActivity);
    }

    /**
     * 结束连续定位
     */
    @JavascriptInterface
    public void stopLocation(Object obj, CompletionHandler<String> handler) {
        stopLocation();
    }

    /**
     * Stops and nulls only the continuous manager, so calling it twice is harmless and a pending
     * one-shot request is left running.
     */
    public void stopLocation() {
        if (null != continuousLocationManager) {
            continuousLocationManager.stopLocation();
            continuousLocationManager = null;
        }
    }


}

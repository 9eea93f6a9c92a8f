/*
 * Base screen that owns one PresenterImpl and one progress dialog per instance, and takes request
 * results back into itself through its IBaseView callbacks. A tagged success goes through the
 * static answer to a public handler method. A failure becomes a short toast. A completed request
 * closes the dialog. Every instance stays in the shared static activities list from onCreate until
 * onDestroy, which also stops its presenter. answer and errorMessage are static, so BaseFragment
 * reuses the same dispatch and message rules.
 */
package com.example.xiaojin20135.basemodule.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.example.xiaojin20135.basemodule.retrofit.bean.ResponseBean;
import com.example.xiaojin20135.basemodule.retrofit.presenter.PresenterImpl;
import com.example.xiaojin20135.basemodule.retrofit.view.IBaseView;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 说明：界面基类。onCreate 依次：设置布局、ButterKnife 绑定、loadData、initView、initEvents。
 * getData / tryToGetData / postData 的结果，errorCode 为 "success" 时交给本界面名为 methodName 的
 * public 方法 (参数 ResponseBean)，否则交给 requestError(ResponseBean)。
 */

public abstract class BaseActivity extends AppCompatActivity implements IBaseView {

    /**
     * 存活的 Activity
     */
    protected static List<Activity> activities = new ArrayList<>();

    /**
     * 请求时是否显示进度框
     */
    protected boolean isShowProgressDialog = true;

    /**
     * Built in onCreate before the layout is set and before loadData runs, so requests issued from
     * loadData or initView already have a presenter; it is null before onCreate.
     */
    private PresenterImpl presenterImpl;
    /**
     * The single dialog this screen shows; dismissProgress only hides it and never clears the
     * field, so after the first show it stays non-null.
     */
    private ProgressDialog progressDialog;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initEvents();

    protected abstract void loadData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added first and removed in onDestroy; the list is static, so an entry that was never
        // removed would keep the activity reachable.
        activities.add(this);
        presenterImpl = new PresenterImpl(this, this);
        setContentView(getLayoutId());
        // Must follow setContentView, since ButterKnife looks the views up in the layout just set;
        // loadData, initView and initEvents can then use the bound fields.
        ButterKnife.bind(this);
        loadData();
        initView();
        initEvents();
    }

    @Override
    protected void onDestroy() {
        // Stops this screen's requests through the presenter, then closes any dialog still showing
        // before the window goes away.
        presenterImpl.unSubscribe();
        dismissProgress();
        activities.remove(this);
        super.onDestroy();
    }

    /**
     * GET，参数拼在地址后
     */
    public void getData(String url, String methodName, Map params) {
        presenterImpl.getData(url, methodName, params);
    }

    /**
     * 表单提交
     */
    public void tryToGetData(String url, String methodName, Map params) {
        presenterImpl.loadData(url, methodName, params);
    }

    /**
     * JSON 提交
     */
    public void postData(String url, String methodName, Map params) {
        presenterImpl.postData(url, methodName, params);
    }

    /**
     * Hands a successful answer to target's public method methodName(ResponseBean), any other to
     * its requestError(ResponseBean).
     */
    public static void answer(IBaseView target, String methodName, ResponseBean bean) {
        // Constant-first equals means a null errorCode also goes to requestError rather than
        // throwing. Example: errorCode "fail" with methodName "onList" calls requestError(bean)
        // and never looks up onList.
        if (!"success".equals(bean.getErrorCode())) {
            target.requestError(bean);
            return;
        }
        try {
            // getMethod finds only public methods, declared on the runtime class or inherited,
            // whose single parameter is exactly ResponseBean; a private handler or one taking
            // Object raises NoSuchMethodException, which is wrapped below.
            target.getClass().getMethod(methodName, ResponseBean.class).invoke(target, bean);
        } catch (InvocationTargetException e) {
            // Unwraps the handler's own exception, so the RuntimeException carries it directly
            // instead of the reflection wrapper.
            throw new RuntimeException(e.getCause());
        } catch (NoSuchMethodException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void loadSuccess(Object object, String tag) {
        // The tag is the methodName given to getData, tryToGetData or postData; the cast raises
        // ClassCastException if the result is not a ResponseBean.
        answer(this, tag, (ResponseBean) object);
    }

    /**
     * The untagged success callbacks do nothing here; a subclass that sends requests without a
     * method name has to override them to see the result.
     */
    @Override
    public void loadSuccess(Object bean) {
    }

    @Override
    public void loadSuccess(Object object, String tag, String extra) {
    }

    @Override
    public void loadDataSuccess(Object object) {
    }

    @Override
    public void loadError(Throwable e) {
        // Some throwables carry no message; toString then gives at least the exception class name.
        requestError(e.getMessage() != null ? e.getMessage() : e.toString());
    }

    @Override
    public void loadComplete() {
        // Only completion closes the dialog; loadError shows a toast and leaves the dialog as it
        // is.
        dismissProgress();
    }

    @Override
    public void requestError(String message) {
        showToast(this, message);
    }

    @Override
    public void requestError(ResponseBean bean) {
        // errorMessage can return null or empty when the server sent no text at either level.
        requestError(errorMessage(bean));
    }

    /**
     * 服务器给的提示，没有时用 actionResult 的
     */
    public static String errorMessage(ResponseBean bean) {
        String message = bean.getMessage();
        // The fallback applies only when the top-level message is null or empty. Example: message
        // "" with actionResult message "expired" returns "expired"; with actionResult null, the
        // empty string comes back unchanged.
        if ((message == null || message.isEmpty()) && bean.getActionResult() != null) {
            message = bean.getActionResult().getMessage();
        }
        return message;
    }

    @Override
    public void showProgress() {
        // With isShowProgressDialog false, this form shows nothing, but the three-argument form
        // below still shows a dialog.
        if (isShowProgressDialog) {
            showProgress(false, "加载中...", false);
        }
    }

    /**
     * @param showProgress 为 true 时显示进度条 (0-100)，否则转圈
     */
    @Override
    public void showProgress(boolean isCancel, String message, boolean showProgress) {
        // Closes any earlier dialog before the field is replaced, so overlapping requests leave
        // one dialog on screen instead of one that nothing can dismiss.
        dismissProgress();
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(showProgress ? ProgressDialog.STYLE_HORIZONTAL : ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(isCancel);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    @Override
    public void dismissProgress() {
        // Does nothing before the first show or when the dialog is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void setProgressText(String text) {
        if (progressDialog != null) {
            progressDialog.setMessage(text);
        }
    }

    @Override
    public void setProgressValue(int progressValue) {
        if (progressDialog != null) {
            // The value is visible only in the horizontal style; max is never changed, so the bar
            // keeps ProgressDialog's default range of 0 to 100.
            progressDialog.setProgress(progressValue);
        }
    }

    public void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public void showAlertDialog(Context context, String message) {
        // The positive button has no listener, so pressing it only closes the dialog.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }

    protected void canGo(Class<?> target) {
        canGo(target, null);
    }

    protected void canGo(Class<?> target, Bundle bundle) {
        Intent intent = new Intent(this, target);
        // A null bundle starts the target with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 回到启动页，清空任务栈
     */
    public void reStartApp() {
        // Launch intent of this app's own package, which is its launcher screen.
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // NEW_TASK with CLEAR_TASK finishes every activity in the task before the launcher screen
        // starts, so Back does not return to earlier screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}

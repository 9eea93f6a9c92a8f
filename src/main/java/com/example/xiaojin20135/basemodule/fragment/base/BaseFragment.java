/*
 * Base fragment that sends requests through its own PresenterImpl and takes results the same way
 * BaseActivity does, reusing its static answer and errorMessage. Progress calls are forwarded to
 * the host activity only when it is a BaseActivity, so a fragment hosted anywhere else shows no
 * dialog. Errors appear as a short toast on the host activity.
 */
package com.example.xiaojin20135.basemodule.fragment.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.example.xiaojin20135.basemodule.activity.BaseActivity;
import com.example.xiaojin20135.basemodule.retrofit.bean.ResponseBean;
import com.example.xiaojin20135.basemodule.retrofit.presenter.PresenterImpl;
import com.example.xiaojin20135.basemodule.retrofit.view.IBaseView;

import java.util.Map;

/**
 * 说明：Fragment 基类。请求结果和 BaseActivity 一样按方法名交给本 Fragment；进度框由所在的
 * BaseActivity 显示。
 */

public abstract class BaseFragment extends Fragment implements IBaseView {

    /**
     * Null until onCreate, so getData, tryToGetData and postData can only be used after the
     * fragment is created.
     */
    private PresenterImpl presenterImpl;

    protected abstract void initView(View view);

    protected abstract void initEvents(View view);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity is non-null here, because a fragment is attached before its onCreate runs.
        presenterImpl = new PresenterImpl(this, getActivity());
    }

    @Override
    public void onDestroy() {
        // Stops this fragment's requests before the superclass tears the fragment down.
        presenterImpl.unSubscribe();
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

    @Override
    public void loadSuccess(Object object, String tag) {
        // The handler is looked up on the fragment's own class, not the activity's, so it has to
        // be a public method of the fragment.
        BaseActivity.answer(this, tag, (ResponseBean) object);
    }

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
        // Falls back to toString for throwables that carry no message, as BaseActivity does.
        requestError(e.getMessage() != null ? e.getMessage() : e.toString());
    }

    @Override
    public void loadComplete() {
        dismissProgress();
    }

    @Override
    public void requestError(String message) {
        // The toast uses the host activity as its context rather than a stored one.
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void requestError(ResponseBean bean) {
        requestError(BaseActivity.errorMessage(bean));
    }

    @Override
    public void showProgress() {
        // instanceof is false for null, so each of these forwards also does nothing while the
        // fragment is detached.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgress();
        }
    }

    @Override
    public void showProgress(boolean isCancel, String message, boolean showProgress) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgress(isCancel, message, showProgress);
        }
    }

    @Override
    public void dismissProgress() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissProgress();
        }
    }

    @Override
    public void setProgressText(String text) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setProgressText(text);
        }
    }

    @Override
    public void setProgressValue(int progressValue) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setProgressValue(progressValue);
        }
    }

    public void showAlertDialog(Context context, String message) {
        // Takes an explicit context instead of getActivity, so the caller chooses the window the
        // dialog attaches to.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }

    protected void canGo(Class<?> target, Bundle bundle) {
        // The intent is built from the host activity but started through the fragment's own
        // startActivity.
        Intent intent = new Intent(getActivity(), target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}

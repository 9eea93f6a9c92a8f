package com.fenlenix.pms.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.xiaojin20135.basemodule.fragment.base.BaseFragment;

/**
 * 懒加载的 Fragment 基类：布局由 getContentViewLayoutID 给出；第一次对用户可见时调
 * onFirstUserVisible，之后每次变为可见 / 不可见时调 onUserVisible / onUserInvisible
 * (ViewPager 的 FragmentPagerAdapter 通过 setUserVisibleHint 通知)。
 */
public abstract class BaseLazyNetFragment extends BaseFragment {
    private boolean isPrepared;
    private boolean isFirstVisible = true;

    protected abstract int getContentViewLayoutID();

    protected abstract void initViewsAndEvents(View view);

    protected abstract void onFirstUserVisible();

    protected abstract void onUserVisible();

    protected abstract void onUserInvisible();

    protected abstract void DestoryViewAndThing();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getContentViewLayoutID(), container, false);
        initView(view);
        initEvents(view);
        initViewsAndEvents(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
        if (getUserVisibleHint()) {
            userVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isPrepared) {
            return;
        }
        if (isVisibleToUser) {
            userVisible();
        } else {
            onUserInvisible();
        }
    }

    private void userVisible() {
        if (isFirstVisible) {
            isFirstVisible = false;
            onFirstUserVisible();
        } else {
            onUserVisible();
        }
    }

    @Override
    public void onDestroyView() {
        DestoryViewAndThing();
        super.onDestroyView();
    }
}

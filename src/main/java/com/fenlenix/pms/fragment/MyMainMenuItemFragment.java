/*
 * A variant of the menu grid fragment that inflates fragmentmy_menu_item and makes the bound
 * banner visible. Its factory keeps the latest instance in a static field and sets the shared
 * static IUpdateMenu, which the parent's onActivityCreated then calls.
 */
package com.fenlenix.pms.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.example.xiaojin20135.basemodule.activity.BaseActivity;
import com.example.xiaojin20135.basemodule.menuitem.listener.IMemuItemClick;
import com.fenlenix.pms.R;
import com.fenlenix.pms.base.IUpdateMenu;

import java.util.List;
import java.util.Map;

public class MyMainMenuItemFragment extends MyOaMenuItemFragment{
    @Override
    public void initView(View view) {
        super.initView(view);
        // banner is set by ButterKnife.bind, which onCreateView runs before initView, so it is not
        // null here.
        banner.setVisibility(View.VISIBLE);
    }
    public static MyMainMenuItemFragment menuItemFragment;

    public static MyMainMenuItemFragment getInstance(BaseActivity baseActivity, List<Map<String, Object>> datas, IMemuItemClick iMemuItemClick, IUpdateMenu iUpdateMenu) {
        // Each call replaces the static reference, so it always points at the most recently built
        // instance.
        menuItemFragment = new MyMainMenuItemFragment();
        menuItemFragment.setBaseActivity(baseActivity);
        menuItemFragment.setiMemuItemClick(iMemuItemClick);
        menuItemFragment.setDatas(datas);
        IUpdateMenu = iUpdateMenu;
        return menuItemFragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmentmy_menu_item,container,false);
        unbinder = ButterKnife.bind(this,view);
        initView(view);
        initMenu();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}

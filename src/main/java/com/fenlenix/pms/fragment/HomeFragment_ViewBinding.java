/*
 * Connects HomeFragment's view fields to the views in its layout and clears them again. The
 * constructor finds each view by id inside the source view and assigns it to the matching field on
 * the target, checking the type where a class is given. unbind nulls all of those fields and then
 * drops the target, so a second unbind throws.
 */
package com.fenlenix.pms.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.fenlenix.pms.R;
import com.youth.banner.Banner;
import com.zhpan.bannerview.BannerViewPager;

/**
 * ButterKnife.bind creates this for HomeFragment and returns it as the Unbinder that onDestroyView
 * calls.
 */
public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  public HomeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // If an id is missing or its view has another type, findRequiredViewAsType throws an error
    // that names the quoted field, so the layout must contain every one of these ids.
    target.apc = Utils.findRequiredViewAsType(source, R.id.iv_apc, "field 'apc'", ImageView.class);
    target.ivInspectTasks = Utils.findRequiredViewAsType(source, R.id.iv_inspect_tasks, "field 'ivInspectTasks'", ImageView.class);
    target.ivMyTasks = Utils.findRequiredViewAsType(source, R.id.iv_my_tasks, "field 'ivMyTasks'", ImageView.class);
    target.ivHistoryTasks = Utils.findRequiredViewAsType(source, R.id.iv_history_tasks, "field 'ivHistoryTasks'", ImageView.class);
    // These two fields are bound to ids with different names: ivNfcTest to iv_retroactively_sign
    // and ivDeviceInfo to iv_retroactively_device_info.
    target.ivNfcTest = Utils.findRequiredViewAsType(source, R.id.iv_retroactively_sign, "field 'ivNfcTest'", ImageView.class);
    target.ivDeviceInfo = Utils.findRequiredViewAsType(source, R.id.iv_retroactively_device_info, "field 'ivDeviceInfo'", ImageView.class);
    target.ivReportForm = Utils.findRequiredViewAsType(source, R.id.iv_report_form, "field 'ivReportForm'", ImageView.class);
    // These four are looked up as plain View with no type check, matching their View-typed fields.
    target.llThingInfoApply = Utils.findRequiredView(source, R.id.ll_thing_info_apply, "field 'llThingInfoApply'");
    target.llThingInfoUserApply = Utils.findRequiredView(source, R.id.ll_thing_info_user_apply, "field 'llThingInfoUserApply'");
    target.llThingInfoReturn = Utils.findRequiredView(source, R.id.ll_thing_info_return, "field 'llThingInfoReturn'");
    target.llThingInfoUserReturn = Utils.findRequiredView(source, R.id.ll_thing_info_user_return, "field 'llThingInfoUserReturn'");
    // The three management slots are bound as LinearLayout because setPermissions reads their
    // first two children.
    target.powerOutages = Utils.findRequiredViewAsType(source, R.id.ll_power_outages, "field 'powerOutages'", LinearLayout.class);
    target.access = Utils.findRequiredViewAsType(source, R.id.ll_access, "field 'access'", LinearLayout.class);
    target.fault = Utils.findRequiredViewAsType(source, R.id.ll_fault, "field 'fault'", LinearLayout.class);
    target.ivThingInfoDetail = Utils.findRequiredViewAsType(source, R.id.iv_thing_info_detail, "field 'ivThingInfoDetail'", ImageView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.homeViewpager = Utils.findRequiredViewAsType(source, R.id.home_viewpager, "field 'homeViewpager'", ViewPager.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.bannerVp = Utils.findRequiredViewAsType(source, R.id.banner_vp, "field 'bannerVp'", BannerViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.apc = null;
    target.ivInspectTasks = null;
    target.ivMyTasks = null;
    target.ivHistoryTasks = null;
    target.ivNfcTest = null;
    target.ivDeviceInfo = null;
    target.ivReportForm = null;
    target.llThingInfoApply = null;
    target.llThingInfoUserApply = null;
    target.llThingInfoReturn = null;
    target.llThingInfoUserReturn = null;
    target.powerOutages = null;
    target.access = null;
    target.fault = null;
    target.ivThingInfoDetail = null;
    target.banner = null;
    target.homeViewpager = null;
    target.refreshLayout = null;
    target.bannerVp = null;
    target.indicator = null;

    // Drops the reference to the fragment, which also marks this binding as used up.
    this.target = null;
  }
}
